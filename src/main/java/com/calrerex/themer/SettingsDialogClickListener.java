/*
 * Maps settings-dialog choices to actions counted from the end of items, so the last four entries
 * keep their meaning whatever entries come before them.
 */
package com.calrerex.themer;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrerex.themer.preferences.ManageFavAppActivity;
import com.calrerex.themer.preferences.ThemerSettingActivity;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;
	final String[] items;

	SettingsDialogClickListener(Launcher launcher, String[] items) {
		this.launcher = launcher;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		// e.g. with 5 items, position 4 opens settings, 3 the alternate settings, 2 the menu
		// action and 1 the favourite apps screen, while position 0 does nothing.
		if (position == items.length - 1) {
			ThemerSettingActivity.launch(launcher);
		} else if (position == items.length - 2){
			ThemerSettingActivity.launchAlternate(launcher);
		} else if (position == items.length - 3) {
			launcher.openMenuAction();
		} else if (position == items.length - 4) {
			launcher.startActivity(new Intent(launcher, ManageFavAppActivity.class));
		}
	}
}
