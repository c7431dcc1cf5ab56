package com.calrerex.analogclock;

import android.preference.Preference;

/**
 * Turning the background on or off enables its preferences.
 */
class ThemeConfigHelper implements Preference.OnPreferenceClickListener {

	private final SettingActivity activity;

	ThemeConfigHelper(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		UseBackgroundColorListener.update(activity);
		return false;
	}
}
