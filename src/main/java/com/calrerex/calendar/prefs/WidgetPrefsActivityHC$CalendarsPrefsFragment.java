package com.calrerex.calendar.prefs;

import android.preference.PreferenceActivity;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.CalendarsConfig;

/**
 * The calendar preferences.
 */
public class WidgetPrefsActivityHC$CalendarsPrefsFragment extends WidgetPrefsActivityHC$WidgetPreferenceFragment {

    /**
     * The calendar preferences are inflated before CalendarsConfig is created and then initialised
     * by the base class.
     */
    @Override
    protected Config onWidgetCreate(final int id) {
        addPreferencesFromResource(PreferenceResources.preferences_calendars);
        return new CalendarsConfig((PreferenceActivity) getActivity(), this, id);
    }
}
