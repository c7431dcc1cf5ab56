/*
 * Click handler that starts the AppearanceSetting activity, using the app drawer settings screen
 * as both the intent context and the starter.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

class AppearanceClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	AppearanceClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
        Intent launchIntent = new Intent(setting, AppearanceSetting.class);
        setting.startActivity(launchIntent);
	}
}
