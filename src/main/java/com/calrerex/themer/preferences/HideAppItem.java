/*
 * One app entry: its package and class names, icon, label, favorite flag and id.
 */
package com.calrerex.themer.preferences;

import android.graphics.drawable.Drawable;

class HideAppItem {
	String packageName;
	String className;
	Drawable icon;
	String label;
	boolean favorite;
	int id;
	
	final HideAppActivity activity;
	HideAppItem(final HideAppActivity activity) {
		this.activity = activity;
	}
}
