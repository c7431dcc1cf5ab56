package com.calrerex.themer.preferences;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one settings row's views, kept in the row's tag.
 */
class SettingsRowHolder2 {
	TextView titleText;
	ImageView icon;
	
	TextView descriptionText;
 	final ThemerSettingsAdapter adapter;
	SettingsRowHolder2(ThemerSettingsAdapter adapter){
		this.adapter=adapter;
	}
}
