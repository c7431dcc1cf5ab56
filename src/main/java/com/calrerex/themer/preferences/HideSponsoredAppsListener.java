/*
 * Shared-preference listener that refreshes the sponsored-apps label on the app drawer settings
 * screen. It acts only when the hide_sponsored_apps key changes and ignores every other key.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;

class HideSponsoredAppsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final AppDrawerSetting setting;
	
	HideSponsoredAppsListener(AppDrawerSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("hide_sponsored_apps")) {
			setting.updateSponsoredLabel();
		}
	}
}
