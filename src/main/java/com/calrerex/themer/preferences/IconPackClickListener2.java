package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

/**
 * Opens IconPackChooser from the app drawer settings screen on click.
 */
class IconPackClickListener2 implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	IconPackClickListener2(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View arg0) {
		Intent launchIntent = new Intent(setting,
				IconPackChooser.class);
		setting.startActivity(launchIntent);
	}
}
