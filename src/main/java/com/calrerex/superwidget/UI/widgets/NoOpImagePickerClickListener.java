/*
 * A click listener bound to a TimeFormatWidget that does nothing when clicked.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class NoOpImagePickerClickListener implements View.OnClickListener {
	final TimeFormatWidget owner;
	NoOpImagePickerClickListener(TimeFormatWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
