/*
 * Copies the second checkbox's state directly into the battery view's shadow flag, so checking it
 * enables the shadow and unchecking disables it.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class SecondCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BatteryWidget owner;

	SecondCheckedListener(BatteryWidget widget) {
		owner = widget;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.batteryView.setShadowEnabled(isChecked);
	}
}
