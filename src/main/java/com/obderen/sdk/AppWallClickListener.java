package com.obderen.sdk;

import android.view.View;

/**
 * The close button of DisplayAppWallActivity: closes the activity.
 */
class AppWallClickListener implements View.OnClickListener {

	private final DisplayAppWallActivity activity;

	AppWallClickListener(DisplayAppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
