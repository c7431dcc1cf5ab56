/*
 * Binds the colour picker to the "background_color_value" key, with the white colour resource as
 * its default.
 */
package com.calrerex.analogclock;

/**
 * Colour of the "background_color_value" preference.
 */
class OutlineThicknessListener extends ColorPreferenceListener {

	OutlineThicknessListener(SettingActivity activity) {
		super(activity, "background_color_value", ColorRes.white);
	}
}
