package com.calrerex.themer.preferences;

import android.view.View;
import android.widget.AdapterView;

/**
 * The scale mode spinner: the chosen mode goes into the shortcut's icon settings, which are stored,
 * and the size row shows or hides with it.
 */
class ShortcutItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final EditShortcutActivity activity;

	ShortcutItemSelectedListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String mode = parent.getItemAtPosition(position).toString().toUpperCase();
		if (mode.equals(activity.shortcutInfo.iconSettings.scaleMode))
			return;
		activity.shortcutInfo.iconSettings.scaleMode = mode;
		activity.saveIconSettings();
		activity.updateViewVisibility();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
