/*
 * Saves the tapped shape index (0 to 2, a row of shapeNames) right away and refreshes the summary
 * and the preview. Marking the settings changed waits until OK is clicked.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgeShapeListener implements DialogInterface.OnClickListener {
	
	final BadgePreferenceFragment fragment; 
			
	
	BadgeShapeListener(BadgePreferenceFragment fragment) {

		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.shapeIndex = which;
		fragment.editor.putInt("com.calrerex.themer.badge_shape", which).commit();
		fragment.shapePref.setSummary(fragment.shapeNames[which]);
		fragment.badgePreview.refresh();
	}
}
