package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.themer.ui.HotspotBrowseActivity;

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
		((SetupActivity)owner.activity).startSubActivity(new Intent(owner.activity.getApplicationContext(),
				HotspotBrowseActivity.class), owner);
	}
}
