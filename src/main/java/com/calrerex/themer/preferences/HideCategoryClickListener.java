/*
 * Click handler that opens HideCategoryActivity from the app drawer settings screen, with a "from"
 * extra set to "drawSeting". The ManageCategories and ManageFavApp listeners send the same extra.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.categorization.HideCategoryActivity;

class HideCategoryClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	HideCategoryClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(setting,
				HideCategoryActivity.class).putExtra("from",
				"drawSeting");
		setting.startActivity(launchIntent);
	}
}
