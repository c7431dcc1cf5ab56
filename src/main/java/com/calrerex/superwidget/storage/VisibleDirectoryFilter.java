/*
 * Accepts existing directories that are not hidden; listWeatherIconDirs uses it to skip hidden
 * folders.
 */
package com.calrerex.superwidget.storage;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File path) {
        return path.exists() && path.isDirectory() && !path.isHidden();
    }

}
