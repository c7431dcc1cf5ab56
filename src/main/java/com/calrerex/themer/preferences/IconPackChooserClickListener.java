/*
 * Click handler that opens IconPackChooser, using the app drawer settings screen as both the
 * intent context and the starter.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

class IconPackChooserClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	IconPackChooserClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(setting,
				IconPackChooser.class);
		setting.startActivity(launchIntent);
	}
}
