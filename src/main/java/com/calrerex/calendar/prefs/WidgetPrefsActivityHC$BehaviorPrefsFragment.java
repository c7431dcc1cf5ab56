package com.calrerex.calendar.prefs;

import android.preference.PreferenceActivity;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.AdvancedConfig;

public class WidgetPrefsActivityHC$BehaviorPrefsFragment extends WidgetPrefsActivityHC$WidgetPreferenceFragment {

    /**
     * The behavior screen's preferences go in first, so AdvancedConfig.init finds them.
     */
    @Override
    protected Config onWidgetCreate(final int id) {
        addPreferencesFromResource(PreferenceResources.preferences_behavior);
        return new AdvancedConfig((PreferenceActivity) getActivity(), this, id);
    }
}
