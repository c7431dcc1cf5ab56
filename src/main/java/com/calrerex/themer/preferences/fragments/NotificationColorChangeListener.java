/*
 * Applies a color picked for the notification bar. It updates the fragment's cached color, commits
 * it through the shared editor, and refreshes the entry's swatch and hex summary, for example
 * 0xff000000 for opaque black.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class NotificationColorChangeListener implements ColorPickerListener {

	final NotificationBarFragment fragment;

	NotificationColorChangeListener(NotificationBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onColorPicked(int color) {
		fragment.notificationBarColor = color;
		fragment.editor.putInt("com.calrerex.themer.notification_bar_color", color).commit();
		fragment.notificationColorPref.setColor(color);
		fragment.notificationColorPref.setSummary("0x" + Integer.toHexString(color));
	}

}
