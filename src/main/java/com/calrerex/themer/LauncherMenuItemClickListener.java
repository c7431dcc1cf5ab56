/*
 * Maps taps on the launcher options menu, by list position, to adding a widget, picking a
 * shortcut, changing the wallpaper, toggling the widget lock or opening Settings. After every tap,
 * including positions above 4, the options popup is dismissed and the field is cleared.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.preferences.HomescreenPreferences;
import com.calrerex.themer.preferences.Settings;

class LauncherMenuItemClickListener implements AdapterView.OnItemClickListener {
	final Launcher launcher;

	LauncherMenuItemClickListener(Launcher caller) {
		this.launcher = caller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long i) {
		if (position == 0) {
			launcher.addWidget();
		} else if (position == 1) {
			// 7 is the request code passed along with the shortcut picker's title.
			launcher.pickShortcut(7,
					R.string.title_select_shortcut);
		} else if (position == 2) {
			launcher.changeWallpaper();
		} else if (position == 3) {
			// Toggles the widget lock preference with a synchronous commit. Locking also calls
			// PrefsNames.clearUserWidgets. Unlocking has no counterpart call.
			if (HomescreenPreferences.isLockUiWidgets(launcher)) {
				SharedPreferences sharedPreferences = launcher
						.getSharedPreferences(
								"com.calrerex.themer_launcher_settings_preferences",
								Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("com.calrerex.themer.homescreen_lockui_widgets", false);
				editor.commit();
			} else {
				/* Lock all stuff */
				SharedPreferences sharedPreferences = launcher
						.getSharedPreferences(
								"com.calrerex.themer_launcher_settings_preferences",
								Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("com.calrerex.themer.homescreen_lockui_widgets", true);
				editor.commit();
				PrefsNames.clearUserWidgets();
			}
		} else if (position == 4) {
			Intent i2 = new Intent().setClass(launcher,
					Settings.class);
			// Request code 60 is what the launcher's onActivityResult receives when Settings
			// returns.
			launcher.startActivityForResult(i2, 60);
		}
		// Clearing the field after dismissing lets later code tell that no popup is open, and the
		// null check covers taps after it is gone.
		if (launcher.optionsPopup != null) {
			launcher.optionsPopup.dismiss();
			launcher.optionsPopup = null;
		}
	}
}
