/*
 * Confirm-dialog listener that, on a positive result, opens the system location source settings
 * screen. A negative result does nothing.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.provider.Settings;

import com.calrerex.themer.settingsui.ConfirmListener;

class LocationSettingsListener implements ConfirmListener {
	final Launcher launcher;

	LocationSettingsListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onConfirmResult(boolean result) {
		if (result) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK starts the settings screen in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launcher.startActivity(intent);
		}
	}
}
