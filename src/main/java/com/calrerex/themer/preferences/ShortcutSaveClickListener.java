package com.calrerex.themer.preferences;

import android.app.Activity;
import android.view.View;

import com.calrerex.themer.PrefsNames;

/**
 * Saves the shortcut's title, icon, link and icon settings, and a changed swipe-up action, then
 * closes the screen.
 */
class ShortcutSaveClickListener implements View.OnClickListener {
	final EditShortcutActivity activity;

	ShortcutSaveClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveShortcut(activity.titleField.getText().toString(), activity.customIcon);
		activity.saveIconSettings();
		if (activity.swipeChanged)
			PrefsNames.setSwipeupGesture(activity.intentUri, activity.swipeIntentUri);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
