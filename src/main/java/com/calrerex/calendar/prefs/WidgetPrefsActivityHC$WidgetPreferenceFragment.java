package com.calrerex.calendar.prefs;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * Base for each settings section. It recovers the widget id and asks subclasses for the config.
 */
public abstract class WidgetPrefsActivityHC$WidgetPreferenceFragment extends PreferenceFragment {

    private int mAppWidgetId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mAppWidgetId = Config.getStaticAppWidgetId();
        } else {
            mAppWidgetId = savedInstanceState.getInt("appWidgetId");
            Config.setStaticAppWidgetId(mAppWidgetId);
        }

        // use the specific shared preferences name
        final PreferenceManager manager = getPreferenceManager();
        // The name and mode are set before onWidgetCreate adds any preferences, so they all use
        // the "simple_calendar" file. Multi-process mode rereads it to catch other processes'
        // writes.
        manager.setSharedPreferencesName("simple_calendar");
        manager.setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);

        // init the preferences
        final Config cfg = onWidgetCreate(mAppWidgetId);
        // Runs only after the subclass has added its preferences.
        cfg.init();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("appWidgetId", mAppWidgetId);
    }

    /**
     * @param id The app widget's id.
     * @return The config that will handle the specific fragment's preferences.
     */
    protected abstract Config onWidgetCreate(int id);
}
