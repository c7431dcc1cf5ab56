package com.calrerex.analogclock;

/**
 * Colour of the "number_color_value" preference.
 */
class NumberColorListener extends ColorPreferenceListener {

	NumberColorListener(SettingActivity activity) {
		super(activity, "number_color_value", ColorRes.blue);
	}
}
