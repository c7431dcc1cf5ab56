/*
 * Saves a picked badge background color at once and shows it as hex in the summary. It then
 * redraws the preview and marks the settings changed the first time this happens for the fragment.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class BadgeBgColorListener implements ColorPickerListener {
	final BadgePreferenceFragment fragment;

	BadgeBgColorListener(BadgePreferenceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onColorPicked(int color) {
		fragment.editor.putInt("com.calrerex.themer.badge_bg_color", color).commit();
		fragment.bgColorPref.setSummary("0x" + Integer.toHexString(color));
		fragment.badgePreview.refresh();
		if (!fragment.changed) {
			fragment.changed = true;
			fragment.markPreferencesChanged();	
		}
	}
}
