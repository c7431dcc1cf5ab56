/*
 * Click handler that toggles the quick-scroll check box and then commits its new state under the
 * same key QuickScrollCheckedListener writes.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class QuickScrollToggleListener implements View.OnClickListener {

	final AppDrawerSetting setting;
	final CheckBox checkBox;
	final SharedPreferences preferences;
	
	QuickScrollToggleListener(AppDrawerSetting setting, CheckBox checkBox,
			SharedPreferences preferences) {
		this.setting = setting;
		this.checkBox = checkBox;
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(View view) {
		// The toggle must come first so that isChecked on the next line reads the new state.
		checkBox.toggle();
		preferences.edit().putBoolean("com.calrerex.themer.prefs.drawer_quickscroll", checkBox.isChecked()).commit();
	}
}
