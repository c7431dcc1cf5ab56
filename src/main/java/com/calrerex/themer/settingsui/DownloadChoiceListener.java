/*
 * Maps a yes/no answer to where a theme is taken from: yes runs the shortcut-import check on the
 * saved-themes directory with flag true, and no runs it on the theme cache with flag false.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.storage.StorageDirs;

class DownloadChoiceListener implements ConfirmListener {
    final ThemeViewerActivity activity;

    DownloadChoiceListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmResult(boolean result) {
        if (result) {
            activity.checkImportShortcuts(StorageDirs.getSavedThemesDir(), true);
        } else {
            activity.checkImportShortcuts(StorageDirs.getThemeCacheDir(), false);
        }
    }
}
