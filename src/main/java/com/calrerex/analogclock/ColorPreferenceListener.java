/*
 * Opens a colour picker seeded with the colour stored under one preference key, then writes the
 * picked colour back under that same key. Subclasses supply the key and the colour resource used
 * as the default.
 */
package com.calrerex.analogclock;

import android.preference.Preference;

import de.prinomex.rssWidget.ColorPickerDialog;
import de.prinomex.rssWidget.OnColorChangeListener;

/**
 * Opens the colour picker on a colour preference and stores the chosen colour in the temp prefs.
 */
class ColorPreferenceListener implements Preference.OnPreferenceClickListener, OnColorChangeListener {

	final SettingActivity activity;
	private final String key;
	private final int defaultColor;

	ColorPreferenceListener(SettingActivity activity, String key, int defaultColorRes) {
		this.activity = activity;
		this.key = key;
		// The resource is resolved once, here; this value is used only while no colour is stored
		// under the key.
		this.defaultColor = activity.getResources().getColor(defaultColorRes);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new ColorPickerDialog(activity, false, null, activity.prefs.getInt(key, defaultColor), this, 0).show();
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onColorChanged(int which, int color) {
		// commit writes the value synchronously before it returns.
		activity.prefs.edit().putInt(key, color).commit();
	}
}
