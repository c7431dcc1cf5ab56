/*
 * Click handler that closes the app drawer settings screen it holds by calling its finish method.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class AppDrawerFinishListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	AppDrawerFinishListener(AppDrawerSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View view) {
		setting.finish();
	}
}
