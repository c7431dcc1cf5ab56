/*
 * Saves each tap in the position list at once, so the preference holds whichever entry was tapped
 * last. which is the tapped row of positionNames, 0 to 3, and serves both as the stored value and
 * as the summary index.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgePositionListener implements DialogInterface.OnClickListener {
	final BadgePreferenceFragment fragment;
	
	BadgePositionListener(BadgePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.positionIndex = which;
		fragment.editor.putInt("com.calrerex.themer.badge_position", which).commit();
		fragment.positionPref.setSummary(fragment.positionNames[which]);
		fragment.badgePreview.refresh();
		if (!fragment.changed) {
			fragment.changed = true;
			fragment.markPreferencesChanged();	
		}
	}
}
