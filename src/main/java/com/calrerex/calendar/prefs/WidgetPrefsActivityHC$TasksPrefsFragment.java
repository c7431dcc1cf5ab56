package com.calrerex.calendar.prefs;

import android.preference.PreferenceActivity;

import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.TasksConfig;

/**
 * The tasks preferences.
 */
public class WidgetPrefsActivityHC$TasksPrefsFragment extends WidgetPrefsActivityHC$WidgetPreferenceFragment {

    /**
     * The tasks preferences are added before TasksConfig is built, so init finds them.
     */
    @Override
    protected Config onWidgetCreate(final int id) {
        addPreferencesFromResource(PreferenceResources.preferences_tasks);
        return new TasksConfig((PreferenceActivity) getActivity(), this, id);
    }
}
