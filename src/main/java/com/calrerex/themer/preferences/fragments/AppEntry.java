/*
 * Holds the icon, texts, package name and checked flag for one app row, together with the activity
 * that owns the row.
 */
package com.calrerex.themer.preferences.fragments;

import android.graphics.drawable.Drawable;

class AppEntry {

	Drawable icon;
	String label;
	String description;
	String packageName;
	boolean checked = false;

	final AppPreferenceActivity activity;
	
	
	AppEntry(AppPreferenceActivity activity) {
		this.activity = activity;
	}

}
