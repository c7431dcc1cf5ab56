/*
 * Applies a light or dark drawer theme when a radio button is picked. It writes the matching
 * background colour, text colour and theme number into the given editor, sets drawer_reload_ui,
 * commits, and then dismisses the settings screen's theme dialog.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.calrerex.themer.R;

class AppThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final AppDrawerSetting setting;
	final SharedPreferences.Editor editor;

	AppThemeCheckedListener(AppDrawerSetting setting,
			SharedPreferences.Editor editor) {
		this.setting = setting;
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		if (id == R.id.light_buton) {
			editor.putInt("appdrawer_bg_color", setting.getResources().getColor(
					R.color.light_theme_bg));
			editor.putInt("appdrawer_text_color", setting.getResources().getColor(
					R.color.light_theme_text));
			editor.putInt("app_theme", 0);
		} else {
			editor.putInt("appdrawer_bg_color", setting.getResources().getColor(
					R.color.dark_theme_bg));
			editor.putInt("appdrawer_text_color", setting.getResources().getColor(
					R.color.dark_theme_text));
			editor.putInt("app_theme", 1);
		}

		editor.putInt("drawer_reload_ui", 1);
		// The commit is synchronous, so every value is stored before the dialog closes.
		editor.commit();
		setting.themeDialog.dismiss();

	}
}
