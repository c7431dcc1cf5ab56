/*
 * Caches a row's icon, label and checkbox views so a recycled row skips findViewById.
 */
package com.calrerex.themer.preferences;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HideAppRowHolder {
	final HideAppAdapter owner;
	
	HideAppRowHolder(final HideAppAdapter owner) {
		this.owner = owner;
	}
	ImageView icon;
	TextView label;
	CheckBox checkBox;
}
