/*
 * A checkbox preference whose XML key is treated as a format pattern and is filled in with the
 * current app widget id as soon as the preference is built.
 */
package com.calrerex.calendar.prefs.views;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class AppWidgetCheckBoxPreference extends CheckBoxPreference {

    public AppWidgetCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppWidgetPreferenceHelper.applyAppWidgetKey(this);
    }

}
