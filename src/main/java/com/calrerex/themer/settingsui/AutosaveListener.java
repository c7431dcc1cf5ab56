/*
 * Receives the answer from a checkbox dialog about autosaving: accepting stores the checkbox state
 * as the autosave preference and saves the current theme, while declining asks the activity to
 * offer the saved theme instead.
 */
package com.calrerex.themer.settingsui;

import android.content.SharedPreferences;

class AutosaveListener implements OptionCallback {
    final ThemeViewerActivity activity;
    final SharedPreferences preferences;

    AutosaveListener(ThemeViewerActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResult(boolean result, boolean checked) {
        if (result) {
            // commit writes synchronously, so the preference is stored before the save starts.
            preferences.edit().putBoolean("com.calrerex.themer.prefs.autosave_themes", checked).commit();
            activity.saveCurrentTheme();
            return;
        }
        activity.promptUseSavedTheme();
    }
}
