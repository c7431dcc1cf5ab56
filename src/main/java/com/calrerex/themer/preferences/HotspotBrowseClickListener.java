package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.ui.HotspotBrowseActivity;

/**
 * On the swipe-up action: opens the hotspot browser with all its tabs and its clear button; the
 * result (request 11) sets or clears the action.
 */
class HotspotBrowseClickListener implements View.OnClickListener {
	final EditShortcutActivity activity;

	HotspotBrowseClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, HotspotBrowseActivity.class).putExtra("mode", 0), 11);
	}
}
