package com.calrerex.themer.preferences;

import android.view.View;

/**
 * On the icon size field: opens the icon size dialog on the shortcut's size; a new size is shown
 * and stored in the shortcut's icon settings.
 */
class ColorPickerClickListener implements View.OnClickListener, IconSizeListener {
	final EditShortcutActivity activity;

	ColorPickerClickListener(EditShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IconSizeDialog dialog = new IconSizeDialog(activity, activity.shortcutInfo.iconSettings.iconSize);
		dialog.setListener(this);
		dialog.show();
	}

	@Override
	public void onIconSizeChanged(int iconSize) {
		activity.shortcutInfo.iconSettings.iconSize = iconSize;
		activity.iconSizeValue.setText(iconSize + "");
		activity.saveIconSettings();
	}
}
