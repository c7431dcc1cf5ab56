/*
 * Handles a size picked in the icon size dialog. It commits the size through the fragment's editor
 * and shows it in the summary, for example 48dp.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.preferences.IconSizeListener;

class IconSizeChangeListener implements IconSizeListener {

	final IconSettingsFragment fragment;

	IconSizeChangeListener(IconSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIconSizeChanged(int iconSize) {
		fragment.editor.putInt("com.calrerex.themer.icon_settings_icon_size", iconSize).commit();
		fragment.iconSizePref.setSummary(iconSize + "dp");
	}

}
