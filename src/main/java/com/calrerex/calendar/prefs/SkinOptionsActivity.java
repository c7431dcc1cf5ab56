/*
 * Preference screen for the current skin's options, built from the skinoptions resource and backed
 * by SkinOptionsConfig for the given widget id.
 */
package com.calrerex.calendar.prefs;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.SkinOptionsConfig;

public class SkinOptionsActivity extends WidgetPrefsActivity.WidgetPreferenceActivity {

    @Override
    protected void onWidgetCreate() {
        addPreferencesFromResource(PreferenceResources.preferences_skinoptions);
    }

    @Override
    protected Config createConfig(int appWidgetId) {
        return new SkinOptionsConfig(this, null, appWidgetId);
    }

}
