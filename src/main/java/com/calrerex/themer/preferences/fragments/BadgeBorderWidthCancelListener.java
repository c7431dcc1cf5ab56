/*
 * Undoes live border width edits when the dialog is cancelled. The width captured before the
 * dialog opened is written back to the field, the stored preference, the summary and the preview.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class BadgeBorderWidthCancelListener implements DialogInterface.OnClickListener {
	
	final BadgePreferenceFragment fragment;
	final int originalWidth;
	
	BadgeBorderWidthCancelListener(BadgePreferenceFragment fragment, int originalWidth) {
		this.fragment = fragment;
		this.originalWidth = originalWidth;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.borderWidthValue = originalWidth;
		fragment.editor.putInt("com.calrerex.themer.badge_border_width", originalWidth).commit();
		fragment.borderWidthPref.setSummary(Integer.toString(originalWidth));
		fragment.badgePreview.refresh();
	}
}
