/*
 * Cancel button handler that does nothing; the dialog closes by itself and no picker value is
 * saved.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

class HomeScreenCancelListener implements DialogInterface.OnClickListener {
	final HomeScreenCountDialog dialog;
	
	HomeScreenCancelListener(final HomeScreenCountDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
	}
}
