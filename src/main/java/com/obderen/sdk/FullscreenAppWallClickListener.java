package com.obderen.sdk;

import android.view.View;

/**
 * The close button of DisplayFullscreenAppWallActivity: closes the activity.
 */
class FullscreenAppWallClickListener implements View.OnClickListener {

	private final DisplayFullscreenAppWallActivity activity;

	FullscreenAppWallClickListener(DisplayFullscreenAppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
