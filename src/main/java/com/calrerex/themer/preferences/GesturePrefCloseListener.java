/*
 * Click handler that closes the gesture settings activity by finishing it.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class GesturePrefCloseListener implements View.OnClickListener {
	final GesturePrefActivity activity;
	
	GesturePrefCloseListener(final GesturePrefActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		
	}

}
