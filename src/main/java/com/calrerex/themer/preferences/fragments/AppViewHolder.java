/*
 * Caches a row's icon, label and name views so that getView can reuse them from the row's tag.
 */
package com.calrerex.themer.preferences.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	ImageView icon;
	TextView label;
	TextView name;	
	final AppListAdapter adapter;
	
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
