package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

/**
 * Opens an image chooser for the pause button; request 102 marks the result for the pause slot.
 */
class PauseImageClickListener implements View.OnClickListener {
	final PlayPauseImageWidget owner;

	PauseImageClickListener(PlayPauseImageWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		((SetupActivity) owner.activity).startSubActivityForResult(intent, 102, owner);
	}
}
