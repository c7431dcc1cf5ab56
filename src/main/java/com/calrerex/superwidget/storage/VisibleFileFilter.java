/*
 * Accepts existing visible entries, directories included, except names ending in .txt, so
 * listThemeFiles can recurse.
 */
package com.calrerex.superwidget.storage;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
    @Override
    public boolean accept(File path) {
        return path.exists() && !path.isHidden() && !path.getName().endsWith(".txt");
    }
}
