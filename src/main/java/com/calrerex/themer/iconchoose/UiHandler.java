package com.calrerex.themer.iconchoose;

import android.os.Handler;
import android.os.Message;

/**
 * Sets up the pager and menu once the installed packs are loaded.
 */
class UiHandler extends Handler {
	final IconChooserActivity activity;

	UiHandler(IconChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setupPager();
	}
}
