/*
 * Positive-button handler that flips the hide-sponsored-apps setting through PrefsNames and then
 * dismisses the dialog.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;

import com.calrerex.themer.PrefsNames;

class SponsoredAppsConfirmListener implements DialogInterface.OnClickListener {
	final SponsoredAppsClickListener parent;

	SponsoredAppsConfirmListener(SponsoredAppsClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This toggles rather than sets, matching the state the dialog text was built from.
		PrefsNames.toggleHideSponsoredApps();
		dialog.dismiss();
	}
}
