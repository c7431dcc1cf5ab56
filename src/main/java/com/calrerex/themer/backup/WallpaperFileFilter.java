/*
 * Accepts file names that start with "wall" and end with ".png". The match is case-sensitive, so
 * "wall2.png" passes but "Wall2.PNG" does not.
 */
package com.calrerex.themer.backup;

import java.io.File;
import java.io.FilenameFilter;

class WallpaperFileFilter implements FilenameFilter {

    final BackupRestoreService service;

    WallpaperFileFilter(final BackupRestoreService requestService) {
        this.service = requestService;
    }

    @Override
    public boolean accept(final File dir, final String name) {
        if (name.startsWith("wall") && name.endsWith(".png")) {
            return true;
        } else {
            return false;
        }
    }

}
