/*
 * Applies each NumberPicker step immediately by storing the new width and refreshing the preview,
 * so the user sees it live. The cancel listener can still restore the old width.
 */
package com.calrerex.themer.preferences.fragments;

import android.widget.NumberPicker;

class BadgeBorderWidthListener implements NumberPicker.OnValueChangeListener {

	final BadgePreferenceFragment fragment;
	
	BadgeBorderWidthListener(BadgePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		fragment.borderWidthValue = picker.getValue();
		fragment.editor.putInt("com.calrerex.themer.badge_border_width", picker.getValue()).commit();
		fragment.borderWidthPref.setSummary(Integer.toHexString(picker.getValue()));
		fragment.badgePreview.refresh();
	}
}
