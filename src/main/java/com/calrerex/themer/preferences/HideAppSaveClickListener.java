/*
 * Click handler that starts a new HideAppSaveTask, which saves the hidden-app choices and then
 * closes the activity.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class HideAppSaveClickListener implements View.OnClickListener {
	final HideAppActivity activity;
	HideAppSaveClickListener(final HideAppActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		new HideAppSaveTask(activity).execute(null, null, null);
		
	}
}
