package com.obderen.sdk;

import android.view.View;

/**
 * The close button of DisplayBannerActivity: closes the activity.
 */
class BannerCloseClickListener implements View.OnClickListener {

	private final DisplayBannerActivity activity;

	BannerCloseClickListener(DisplayBannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
