/*
 * Mirrors the show-label checkbox onto the wifi view, passing the checked state through unchanged.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ShowLabelListener implements OnCheckedChangeListener {

	final WifiWidget owner;

	ShowLabelListener(WifiWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.wifiView.setShowLabel(isChecked);
	}
}
