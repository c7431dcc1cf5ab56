/*
 * Wraps an ActivityInfo as a component item, and toString labels it with that activity's package
 * name.
 */
package com.calrerex.themer;

import android.content.pm.ActivityInfo;

class ActivityShortcut extends ComponentItem {
	ActivityInfo activityInfo;
	
	public ActivityShortcut(ActivityInfo ai) {
		activityInfo = ai;
	}
	
	public String toString() {
		return "Shortcut: " + activityInfo.packageName;
	}
}
