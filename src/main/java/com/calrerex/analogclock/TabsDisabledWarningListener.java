package com.calrerex.analogclock;

/**
 * Colour of the "outline_color" preference.
 */
class TabsDisabledWarningListener extends ColorPreferenceListener {

	TabsDisabledWarningListener(SettingActivity activity) {
		super(activity, "outline_color", ColorRes.gray);
	}
}
