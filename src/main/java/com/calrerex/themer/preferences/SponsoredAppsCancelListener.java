/*
 * Negative-button handler for the sponsored-apps dialog that only dismisses the dialog and leaves
 * the setting unchanged.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

class SponsoredAppsCancelListener implements DialogInterface.OnClickListener {
	final SponsoredAppsClickListener parent;

	SponsoredAppsCancelListener(SponsoredAppsClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
