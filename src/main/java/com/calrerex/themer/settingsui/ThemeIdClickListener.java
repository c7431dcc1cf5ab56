/*
 * Copies a theme id when its view is tapped, and confirms the copy with a short toast.
 */
package com.calrerex.themer.settingsui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Puts the shown theme's id on the clipboard, labelled with the theme's name.
 */
class ThemeIdClickListener implements View.OnClickListener {
	final ThemeInfoActivity activity;
	final String themeName;
	final String themeId;

	ThemeIdClickListener(ThemeInfoActivity activity, String themeName, String themeId) {
		this.activity = activity;
		this.themeName = themeName;
		this.themeId = themeId;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The theme name is only the clip's label; the id is the clip's text, which is what gets
		// pasted.
		clipboard.setPrimaryClip(ClipData.newPlainText(themeName, themeId));
		// The toast repeats the copied id, so the user sees exactly what went onto the clipboard.
		Toast.makeText(activity, themeId, Toast.LENGTH_SHORT).show();
	}
}
