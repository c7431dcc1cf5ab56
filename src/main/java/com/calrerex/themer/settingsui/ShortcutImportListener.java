/*
 * Handles the shortcut-import question before a theme download. Accepting saves the checkbox as
 * the import_shortcuts preference and sets the import target to the settings string. Declining
 * clears the target.
 */
package com.calrerex.themer.settingsui;

import android.content.SharedPreferences;

class ShortcutImportListener implements OptionCallback {
    final ThemeViewerActivity activity;
    final SharedPreferences preferences;
    final String themeName;
    final boolean showDialog;

    ShortcutImportListener(ThemeViewerActivity activity, SharedPreferences preferences, String themeName, boolean showDialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.themeName = themeName;
        this.showDialog = showDialog;
    }

    @Override
    public void onResult(boolean result, boolean checked) {
        if (result) {
            preferences.edit().putBoolean("com.calrerex.themer.prefs.import_shortcuts", checked).commit();
            activity.importTarget = "com.calrerex.themer.settings";
        } else {
            activity.importTarget = null;
        }
        // Runs on both branches, so the answer decides only importTarget, never whether the
        // download happens.
        activity.downloadTheme(themeName, showDialog);
    }
}
