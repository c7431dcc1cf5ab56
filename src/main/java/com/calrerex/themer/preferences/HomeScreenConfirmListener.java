/*
 * Saves the picked screen count and default screen when the set button is pressed, then either
 * updates the preference summary or, when there is no preference, restarts the launcher.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calrerex.themer.Launcher;

class HomeScreenConfirmListener implements DialogInterface.OnClickListener {
	final HomeScreenCountDialog dialog;
	final Context context;
	HomeScreenConfirmListener(final HomeScreenCountDialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		int x = dialog.cellCountXPicker.getValue();
		int y = dialog.cellCountYPicker.getValue();
		// Rejects a default beyond the count or below 1 without saving. For example, x=3, y=5
		// returns here, while x=3, y=2 saves and shows "3 screens with home of 2".
		if (y > x || y < 1) {
			return;
		}
		dialog.editor.putInt("com.calrerex.themer.num_home_screens", x);
		dialog.editor.putInt("com.calrerex.themer.home_screen_default", y);
		
		dialog.editor.commit();
		if (dialog.preference != null) {
			dialog.preference.setSummary(Integer.toString(x) + " screens with home of " + Integer.toString(y));
		} else {
			dialog.editor.putBoolean("preferences_changed", true);
			dialog.editor.commit();
			Intent i = new Intent(context, Launcher.class);
			// These flags start Launcher in a new task and clear the existing one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
