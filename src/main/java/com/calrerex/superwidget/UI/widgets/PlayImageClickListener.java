package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

/**
 * Opens an image chooser for the play button; request 101 marks the result for the play slot.
 */
class PlayImageClickListener implements View.OnClickListener {
	final PlayPauseImageWidget owner;

	PlayImageClickListener(PlayPauseImageWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		((SetupActivity) owner.activity).startSubActivityForResult(intent, 101, owner);
	}
}
