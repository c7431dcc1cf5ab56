/*
 * Click handler that opens HideAppActivity, using the app drawer settings screen as both the
 * intent context and the starter.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

class HideAppClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	HideAppClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(setting,
				HideAppActivity.class);
		setting.startActivity(launchIntent);
	}
}
