/*
 * Holder for one list row: label, optional icon, target component, launch intent.
 */
package org.qualevik.zwlib.config;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

class ActivityInfo {
	CharSequence label;
	Drawable icon = null;
	ComponentName component;
	Intent intent;
}
