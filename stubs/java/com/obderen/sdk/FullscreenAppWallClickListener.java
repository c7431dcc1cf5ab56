// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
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
