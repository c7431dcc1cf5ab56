package com.calrerex.calendar.prefs;

import android.preference.PreferenceActivity;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.InformationConfig;

public class WidgetPrefsActivityHC$InfoPrefsFragment extends WidgetPrefsActivityHC$WidgetPreferenceFragment {

    /**
     * The information preferences are added first, so they exist when InformationConfig is
     * initialised.
     */
    @Override
    protected Config onWidgetCreate(final int id) {
        addPreferencesFromResource(PreferenceResources.preferences_information);
        return new InformationConfig((PreferenceActivity) getActivity(), this, id);
    }
}
