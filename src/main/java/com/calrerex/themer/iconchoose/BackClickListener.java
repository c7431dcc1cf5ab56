package com.calrerex.themer.iconchoose;

import android.view.View;

/**
 * Closes the icon chooser when its back bar is clicked.
 */
class BackClickListener implements View.OnClickListener {
	final IconChooserActivity activity;

	BackClickListener(IconChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
