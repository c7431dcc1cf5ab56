/*
 * Click handler that opens ManageCategoriesActivity from the app drawer settings screen, with a
 * "from" extra set to "drawSeting", the same tag the other drawer setting launchers pass.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.categorization.ManageCategoriesActivity;

class ManageCategoriesClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	ManageCategoriesClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(setting,
				ManageCategoriesActivity.class).putExtra(
				"from", "drawSeting");
		setting.startActivity(launchIntent);
	}
}
