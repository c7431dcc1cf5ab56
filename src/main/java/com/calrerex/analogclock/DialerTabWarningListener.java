/*
 * On each click, reads the stored "show_outline" flag and enables or disables the three outline
 * preferences to match it.
 */
package com.calrerex.analogclock;

import android.preference.Preference;

/**
 * "show_outline" enables the preferences that depend on it.
 */
class DialerTabWarningListener implements Preference.OnPreferenceClickListener {

	private final SettingActivity activity;

	DialerTabWarningListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean checked = activity.prefs.getBoolean("show_outline", false);
		for (String key : new String[] { "outline_color", "outline_thickness", "outline_show_shadow" }) {
			// Each key must exist in the activity's preference hierarchy, because the returned
			// preference is used without a null check.
			activity.findPreference(key).setEnabled(checked);
		}
		return false;
	}
}
