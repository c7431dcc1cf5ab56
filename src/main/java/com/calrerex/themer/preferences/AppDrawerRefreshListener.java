/*
 * Click handler that asks the app drawer settings screen it holds to show its theme dialog.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class AppDrawerRefreshListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	AppDrawerRefreshListener(AppDrawerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		setting.showThemeDialog();
	}
}
