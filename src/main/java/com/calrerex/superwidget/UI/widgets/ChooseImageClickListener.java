/*
 * Starts an image chooser for an ImageSourcePicker through the setup activity.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

/**
 * Opens an image chooser; the picked image comes back through ImageSourcePicker.onIntent.
 */
class ChooseImageClickListener implements View.OnClickListener {
	final ImageSourcePicker owner;

	ChooseImageClickListener(ImageSourcePicker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Request code 1 and the owner go to SetupActivity, which delivers the result to the
		// owner. The owner's activity must be a SetupActivity for the cast to work.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		((SetupActivity) owner.activity).startSubActivityForResult(intent, 1, owner);
	}
}
