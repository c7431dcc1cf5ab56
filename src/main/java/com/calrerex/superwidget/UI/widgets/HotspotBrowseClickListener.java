package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class HotspotBrowseClickListener implements View.OnClickListener {
	final HotspotWidget owner;
	HotspotBrowseClickListener(HotspotWidget owner){
		this.owner = owner;
	}

	/**
	 * The owner's activity must be a SetupActivity; any other activity type fails this cast when
	 * clicked.
	 */
	@Override
	public void onClick(View v) {
		// The launcher's picker (com.calrerex.themer.ui.HotspotBrowseActivity) is named, not linked,
		// so the widget editor builds without the launcher's screens.
		((SetupActivity)owner.activity).startSubActivity(new Intent().setClassName(owner.activity.getApplicationContext(),
				"com.calrerex.themer.ui.HotspotBrowseActivity"), owner);
	}
}
