/*
 * Finishes the AppBadgeSettingActivity it was given whenever the view it is attached to is tapped.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
	 final AppBadgeSettingActivity activity;

	FinishActivityClickListener(AppBadgeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
