/*
 * Dialog click listener that ignores every click; onClick never reads the launcher reference it
 * stores.
 */
package com.calrerex.themer;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;

	NoOpDialogClickListener(Launcher caller) {
		this.launcher = caller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// need to do nothing here.
	}
}
