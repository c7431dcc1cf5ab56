package com.calrerex.calendar.prefs;

import android.preference.PreferenceActivity;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.AppereanceConfig;

/**
 * The appereance preferences.
 */
public class WidgetPrefsActivityHC$AppereancePrefsFragment extends WidgetPrefsActivityHC$WidgetPreferenceFragment {

    /**
     * The preferences are added before the config is built, so they exist when the base class
     * calls init.
     */
    @Override
    protected Config onWidgetCreate(final int id){
        addPreferencesFromResource(PreferenceResources.preferences_appereance);
        return new AppereanceConfig((PreferenceActivity) getActivity(), this, id);
    }
}
