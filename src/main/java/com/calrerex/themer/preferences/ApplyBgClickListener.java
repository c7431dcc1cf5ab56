/*
 * On a tap, shows the held setting's icon size dialog, then sets its uiChanged flag so the change
 * is noticed.
 */
package com.calrerex.themer.preferences;

import android.view.View;

     class ApplyBgClickListener implements View.OnClickListener {
		 final AppearanceSetting setting;

		ApplyBgClickListener(AppearanceSetting setting) {
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
			setting.showIconSizeDialog(setting);
			setting.uiChanged = true;
		}
	}
