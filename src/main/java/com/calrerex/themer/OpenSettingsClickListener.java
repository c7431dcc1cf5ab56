/*
 * Dialog button listener that opens the Settings activity in a new task excluded from the recents
 * list.
 */
package com.calrerex.themer;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrerex.themer.preferences.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;

	OpenSettingsClickListener(Launcher launcher){
		this.launcher = launcher;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent().setClass(launcher,Settings.class);
		// setFlags replaces any flags already on the intent instead of adding to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		launcher.startActivity(intent);
	}
}
