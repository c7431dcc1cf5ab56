/*
 * Caches the three views of a settings row so a recycled row can be rebound without lookups, and
 * keeps the adapter that created it.
 */
package com.calrerex.themer.preferences;

import android.widget.ImageView;
import android.widget.TextView;

class ThemerSettingsRowHolder {
	TextView titleText;
	ImageView icon;
	
	TextView descriptionText;
 	final ThemerSettingsAdapter adapter;
	ThemerSettingsRowHolder(ThemerSettingsAdapter adapter){
		this.adapter=adapter;
	}
}
