/*
 * Click handler that closes the unread badge settings screen it holds by calling finish.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class UnreadBadgeFinishListener implements View.OnClickListener {

	final UnreadcountBadgeSetting setting;

	UnreadBadgeFinishListener(UnreadcountBadgeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.finish();
	}

}
