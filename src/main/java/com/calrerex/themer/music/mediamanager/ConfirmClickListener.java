/*
 * Confirms a prompt in OpenSourceActivity by returning RESULT_OK with an extra that asks for the
 * notification permission dialog, then closes the activity.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final OpenSourceActivity activity;

	ConfirmClickListener(OpenSourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
				"launchExternalDialog", "notificationPermission"));
		activity.finish();
		// The dialog may be absent; it is dismissed and its reference dropped only if one exists.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
