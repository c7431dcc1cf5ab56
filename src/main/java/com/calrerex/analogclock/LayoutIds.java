package com.calrerex.analogclock;

/**
 * Colour of the "color_pick" preference.
 */
class LayoutIds extends ColorPreferenceListener {

	LayoutIds(SettingActivity activity) {
		super(activity, "color_pick", ColorRes.orange);
	}
}
