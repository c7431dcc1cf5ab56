/*
 * On a tap, asks the held AppearanceSetting to show its transparency dialog with itself as
 * argument.
 */
package com.calrerex.themer.preferences;

import android.view.View;

    class ResetPrefsClickListener implements View.OnClickListener {
		 final AppearanceSetting setting;

		ResetPrefsClickListener(AppearanceSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			setting.showTransparencyDialog(setting);
		}
	}
