package com.calrerex.themer.preferences;

import android.view.View;

/**
 * Closes the tab editor when its back bar is clicked (the order is saved as it closes).
 */
class EditTabCloseListener implements View.OnClickListener {
	final EditTabActivity activity;

	EditTabCloseListener(EditTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
