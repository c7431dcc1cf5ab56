/*
 * Finishes EditShortcutActivity without calling saveShortcut or setResult, so the caller gets the
 * default canceled result.
 */
package com.calrerex.themer.preferences;

import android.view.View;

/**
 * Closes the shortcut editor without saving.
 */
class ShortcutCloseClickListener implements View.OnClickListener {
	final EditShortcutActivity activity;

	ShortcutCloseClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
