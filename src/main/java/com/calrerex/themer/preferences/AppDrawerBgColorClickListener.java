/*
 * On a tap, asks the held AppearanceSetting to show its color picker for the appdrawer_bg_color
 * preference key.
 */
package com.calrerex.themer.preferences;

import android.view.View;

     class AppDrawerBgColorClickListener implements View.OnClickListener {
		 final AppearanceSetting setting;

		AppDrawerBgColorClickListener(AppearanceSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			setting.showColorPicker(setting, "appdrawer_bg_color");
		}
	}
