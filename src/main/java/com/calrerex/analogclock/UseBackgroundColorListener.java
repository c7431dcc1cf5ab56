/*
 * Sets which background preferences are enabled from two stored flags, "use_background" and
 * "use_background_color".
 */
package com.calrerex.analogclock;

import android.preference.Preference;

/**
 * The background is a picture or a colour: enables the preferences of the one chosen.
 */
class UseBackgroundColorListener implements Preference.OnPreferenceClickListener {

	private final SettingActivity activity;

	UseBackgroundColorListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		update(activity);
		return false;
	}

	/**
	 * Static so that other listeners can run the same check. For example, background on and colour
	 * off enables the colour switch and the picture, and disables the colour value. Background off
	 * disables all three.
	 */
	static void update(SettingActivity activity) {
		boolean useBackground = activity.prefs.getBoolean("use_background", false);
		boolean useColor = activity.prefs.getBoolean("use_background_color", false);
		activity.findPreference("use_background_color").setEnabled(useBackground);
		activity.findPreference("background_pic").setEnabled(useBackground && !useColor);
		activity.findPreference("background_color_value").setEnabled(useBackground && useColor);
	}
}
