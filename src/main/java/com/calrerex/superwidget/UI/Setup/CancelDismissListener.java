/*
 * Closes a dialog when it is cancelled, after writing a debug log line tagged SetupActivity.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;
import android.util.Log;

class CancelDismissListener implements DialogInterface.OnCancelListener {
	final SetupActivity activity;

	CancelDismissListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d("SetupActivity", "setOnCancelListener()");
		dialog.dismiss();
	}
}
