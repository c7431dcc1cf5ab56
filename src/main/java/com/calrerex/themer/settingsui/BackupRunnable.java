/*
 * Runnable that stores the viewer's theme under a given name through BackupManager, so the save
 * can be handed to whatever thread or handler runs it.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.backup.BackupManager;

class BackupRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final String themeName;

    BackupRunnable(ThemeViewerActivity activity, String themeName) {
        this.activity = activity;
        this.themeName = themeName;
    }

    @Override
    public void run() {
        BackupManager.saveTheme(activity, themeName);
    }
}
