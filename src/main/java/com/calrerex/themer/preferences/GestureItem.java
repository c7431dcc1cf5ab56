/*
 * Holds one gesture row's data: its id, display label, icon resource and the shortcut action
 * assigned to it, or null when none is set.
 */
package com.calrerex.themer.preferences;

import com.calrerex.themer.ShortcutItem;

class GestureItem {
	int gestureId;
	String label;
	int iconRes;
	ShortcutItem gestureAction;
	final GesturePrefActivity activity;
	
	GestureItem(final GesturePrefActivity activity, final int gestId, final String label, final int iconRes, final ShortcutItem action) {
		this.activity = activity;
		this.gestureId = gestId;
		this.label = label;
		this.iconRes = iconRes;
		this.gestureAction = action;
	}
}
