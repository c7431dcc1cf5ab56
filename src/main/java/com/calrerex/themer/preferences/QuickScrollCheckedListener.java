/*
 * Checked-change handler that commits the quick-scroll key. That key starts with the prefix
 * PreferenceChangeListener watches, so when that listener is registered on these preferences, each
 * commit sets drawer_reload_ui.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class QuickScrollCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AppDrawerSetting setting;
	/**
	 * These preferences receive the write.
	 */
	final SharedPreferences preferences;
	final CheckBox checkBox;
	
	QuickScrollCheckedListener(AppDrawerSetting setting, SharedPreferences preferences,
			CheckBox checkBox) {
		this.setting = setting;
		this.preferences = preferences;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the state of the checkBox field, not the isChecked flag passed to this callback.
		preferences.edit().putBoolean("com.calrerex.themer.prefs.drawer_quickscroll", checkBox.isChecked()).commit();
	}
}
