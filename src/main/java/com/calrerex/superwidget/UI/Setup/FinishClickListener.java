/*
 * Dialog button handler that ends the owning SetupActivity by calling finish, whichever button was
 * pressed.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final SetupActivity activity;

	FinishClickListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
