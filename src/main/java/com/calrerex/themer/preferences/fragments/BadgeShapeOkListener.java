/*
 * Handles the OK button of the shape dialog. The shape is saved on each tap, so this only raises
 * the one-time changed flag.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgeShapeOkListener implements DialogInterface.OnClickListener {
	
	final BadgePreferenceFragment fragment;
	
	BadgeShapeOkListener(BadgePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!fragment.changed) {
			fragment.changed = true;
			fragment.markPreferencesChanged();	
		}
	}
}
