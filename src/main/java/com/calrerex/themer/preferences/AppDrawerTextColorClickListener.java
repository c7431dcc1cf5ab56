/*
 * On a tap, asks the held AppearanceSetting to show its color picker, targeting the
 * appdrawer_text_color preference key.
 */
package com.calrerex.themer.preferences;

import android.view.View;

     class AppDrawerTextColorClickListener implements View.OnClickListener {
		 final AppearanceSetting setting;

		AppDrawerTextColorClickListener(AppearanceSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			setting.showColorPicker(setting, "appdrawer_text_color");
		}
	}
