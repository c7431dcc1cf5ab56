/*
 * Turns a preference's key into a per-widget key by formatting the key with an app widget id. The
 * id comes from the caller or from Config's static id, and an id left at INVALID_APPWIDGET_ID
 * throws.
 */
package com.calrerex.calendar.prefs.views;

import android.appwidget.AppWidgetManager;
import android.preference.Preference;

import com.calrerex.calendar.prefs.Config;

public final class AppWidgetPreferenceHelper {

    private AppWidgetPreferenceHelper() {
    }

    public static void applyAppWidgetKey(Preference preference) {
        applyAppWidgetKey(preference, Config.getStaticAppWidgetId());
    }

    public static void applyAppWidgetKey(Preference preference, int appWidgetId) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            throw new IllegalStateException("appWidgetId wasn't initialized");

        // For example, a key "font_%d" with id 42 becomes "font_42", and a key with no format
        // specifier comes back unchanged.
        preference.setKey(String.format(preference.getKey(), appWidgetId));
    }

}
