/*
 * A click listener holding a HotspotWidget that ignores every click.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class NoOpPickerClickListener implements View.OnClickListener {
	final HotspotWidget owner;
	NoOpPickerClickListener(HotspotWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
