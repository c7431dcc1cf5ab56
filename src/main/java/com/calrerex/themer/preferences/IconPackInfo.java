/*
 * One icon pack entry: its display label, package name, icon, and the owning chooser.
 */
package com.calrerex.themer.preferences;

import android.graphics.drawable.Drawable;

class IconPackInfo {
	String label;
	String packageName;
	Drawable icon;
	final IconPackChooser chooser;

	IconPackInfo(final IconPackChooser chooser) {
		this.chooser = chooser;
	}
}
