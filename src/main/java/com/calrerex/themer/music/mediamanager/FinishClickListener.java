/*
 * Click listener that closes the OpenSourceActivity it was created with and sets no result of its
 * own.
 */
package com.calrerex.themer.music.mediamanager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final OpenSourceActivity activity;

	FinishClickListener(OpenSourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
