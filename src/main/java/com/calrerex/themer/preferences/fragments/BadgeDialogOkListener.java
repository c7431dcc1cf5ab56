/*
 * Handles the OK button of the position dialog. Each choice is already saved when it is tapped, so
 * clicking OK just lets the dialog close.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgeDialogOkListener implements DialogInterface.OnClickListener {
	
	final BadgePreferenceFragment fragment;

	BadgeDialogOkListener(BadgePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
