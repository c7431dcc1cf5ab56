/*
 * Empty click handler for the battery bar. Registering it makes the bar clickable, so taps stop
 * there without effect.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;
import android.view.View.OnClickListener;

class BatteryBarClickListener implements OnClickListener {
	final BatteryWidget owner;

	BatteryBarClickListener(BatteryWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
