/*
 * Save button handler that stores the reload flag, marks the appearance settings as saved, and
 * then closes that screen.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class AppearanceSaveListener implements View.OnClickListener {
	final AppearanceSetting setting;
	
	AppearanceSaveListener(AppearanceSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.saveReloadFlag();
		setting.settingsSaved = true;
		setting.finish();
	}	
}
