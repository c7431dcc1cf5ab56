/*
 * Places a call to the number fixed at construction with ACTION_CALL, then dismisses the dialog it
 * was built with.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the number chosen in the number dialog and closes the dialog.
 */
class CallClickListener implements View.OnClickListener {

	final Activity activity;
	final String number;
	final Dialog dialog;

	CallClickListener(final Activity activity, final String number, final Dialog dialog) {
		this.activity = activity;
		this.number = number;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// A raw '#' in a tel: URI would start a fragment and cut off the rest of the number, so
		// each one is percent-encoded first; for example "*31#" becomes "tel:*31%23".
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("#", Uri.encode("#"))))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		dialog.dismiss();
	}
}
