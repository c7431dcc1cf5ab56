/*
 * Handles the Set button of the border width dialog. The width is already stored at each step, so
 * this only marks the settings changed, once per fragment.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgeSetClickListener implements DialogInterface.OnClickListener {
		
	final BadgePreferenceFragment fragment;
	
	BadgeSetClickListener(BadgePreferenceFragment fragment) {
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
