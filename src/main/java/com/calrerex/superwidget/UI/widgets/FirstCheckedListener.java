package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

/**
 * Copies the first checkbox's state straight into the battery widget's battery view.
 */
class FirstCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BatteryWidget owner;

	FirstCheckedListener(BatteryWidget widget) {
		owner = widget;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.batteryView.setGradientEnabled(isChecked);
	}
}
