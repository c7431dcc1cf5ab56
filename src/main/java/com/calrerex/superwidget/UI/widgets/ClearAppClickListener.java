/*
 * Undoes a hotspot's app choice on tap: drops the target's intent, restores the prompt title,
 * hides the clear button.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.ResourceIds;

class ClearAppClickListener implements View.OnClickListener {
	final HotspotWidget owner;
	ClearAppClickListener(HotspotWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.target.setIntent((Intent)null);
		owner.titleView.setText(ResourceIds.choose_app);
		// INVISIBLE keeps the button's layout space.
		owner.clearButton.setVisibility(View.INVISIBLE);
	}
}
