package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

/**
 * On the shortcut's icon: opens the icon chooser for this shortcut. The chooser starts this screen
 * again with the picked image (action select_image), so this one closes.
 */
class IconChooserClickListener implements View.OnClickListener {
	final EditShortcutActivity activity;

	IconChooserClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent().setClassName(activity, "com.calrerex.themer.iconchoose.IconChooserActivity");
		intent.putExtra("shortcut_intent", activity.intentUri);
		intent.putExtra("shortcut_id", activity.shortcutId);
		activity.startActivity(intent);
		activity.finish();
	}
}
