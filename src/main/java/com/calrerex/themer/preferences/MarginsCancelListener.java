/*
 * Cancel button handler that does nothing; the dialog closes and the pickers' values are
 * discarded.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

class MarginsCancelListener implements DialogInterface.OnClickListener {
	final HomescreenMarginsDialog dialog;
	
	MarginsCancelListener(final HomescreenMarginsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
	}
}
