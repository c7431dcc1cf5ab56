/*
 * Caches a settings row's title, icon and description views so recycled rows skip findViewById.
 */
package com.calrerex.themer.preferences;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsRowHolder {
	TextView titleText;
	ImageView icon;
	TextView descriptionText;
	final SettingsAdapter adapter;

	SettingsRowHolder(final SettingsAdapter adapter) {
		this.adapter = adapter;
	}
}
