package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.ui.HotspotBrowseActivity;

/**
 * On the linked app: opens the hotspot browser without its tab indicator to pick the app the
 * shortcut starts; the result (request 10) replaces the link.
 */
class HotspotBrowseModeClickListener implements View.OnClickListener {
	final EditShortcutActivity activity;

	HotspotBrowseModeClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, HotspotBrowseActivity.class).putExtra("mode", 1), 10);
	}
}
