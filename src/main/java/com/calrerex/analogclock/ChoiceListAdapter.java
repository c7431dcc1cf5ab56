/*
 * On each click, reads the stored "show_number" flag and enables or disables the three number
 * preferences to match it.
 */
package com.calrerex.analogclock;

import android.preference.Preference;

/**
 * "show_number" enables the preferences that depend on it.
 */
class ChoiceListAdapter implements Preference.OnPreferenceClickListener {

	private final SettingActivity activity;

	ChoiceListAdapter(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A missing key reads as false, so the number preferences start disabled.
		boolean checked = activity.prefs.getBoolean("show_number", false);
		for (String key : new String[] { "number_size", "number_style", "number_show_shadow" }) {
			activity.findPreference(key).setEnabled(checked);
		}
		// Returning false leaves the click unhandled, so Android's own click handling for the
		// preference still runs.
		return false;
	}
}
