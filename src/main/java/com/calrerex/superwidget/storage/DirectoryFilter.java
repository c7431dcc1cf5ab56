/*
 * Accepts only non-null directories; used for the user-theme and in-use listings in StorageDirs.
 */
package com.calrerex.superwidget.storage;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

    @Override
    public boolean accept(File path) {
        return path != null && path.isDirectory();
    }

}
