/*
 * Shows the widget settings defined in the widget_preferences XML resource.
 */
package com.calrerex.superwidget.UI.Setup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.calrerex.superwidget.R;

public class WidgetPreferencesFragment extends PreferenceFragment {
    /**
     * The framework PreferenceFragment needs API level 11, so the NewApi lint check is suppressed.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.widget_preferences);
    }
}
