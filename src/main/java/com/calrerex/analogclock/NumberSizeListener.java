package com.calrerex.analogclock;

import android.content.Intent;
import android.preference.Preference;

/**
 * Lets the user pick the background picture; SettingActivity copies and crops it on the result.
 */
class NumberSizeListener implements Preference.OnPreferenceClickListener {

	/** SettingActivity's PICK_FROM_FILE. */
	private static final int PICK_FROM_FILE = 1;

	private final SettingActivity activity;

	NumberSizeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, PICK_FROM_FILE);
		return true;
	}
}
