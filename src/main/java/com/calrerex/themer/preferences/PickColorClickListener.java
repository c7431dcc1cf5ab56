/*
 * On a tap, asks the held AppearanceSetting to show its column picker dialog with itself as
 * argument.
 */
package com.calrerex.themer.preferences;

import android.view.View;

    class PickColorClickListener implements View.OnClickListener {
		 final AppearanceSetting setting;

		PickColorClickListener(AppearanceSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			setting.showColumnPicker(setting);
		}
	}
