package de.prinomex.dialerWidget;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity behind the number choice once the dialog goes away.
 */
class DismissListener implements DialogInterface.OnDismissListener {

	final Activity activity;

	DismissListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
}
