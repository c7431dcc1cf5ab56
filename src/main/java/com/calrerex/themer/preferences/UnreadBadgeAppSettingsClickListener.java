/*
 * Click handler that opens AppBadgeSettingActivity, using the adapter's setting activity as both
 * the intent context and the starter.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

class UnreadBadgeAppSettingsClickListener implements View.OnClickListener {
	final UnreadBadgeAdapter adapter;

	UnreadBadgeAppSettingsClickListener(UnreadBadgeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent launchIntent = new Intent(adapter.setting,
				AppBadgeSettingActivity.class);
		adapter.setting.startActivity(launchIntent);
	}
}
