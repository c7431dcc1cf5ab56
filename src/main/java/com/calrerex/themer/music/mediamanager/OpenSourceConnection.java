/*
 * Connects OpenSourceActivity to MediaAppService. On connect it stores the service, marks it bound
 * and refreshes the list. On disconnect it clears the flag and calls onSetupComplete.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

class OpenSourceConnection implements ServiceConnection {
	final OpenSourceActivity activity;

	OpenSourceConnection(OpenSourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		ServiceBinder binder = (ServiceBinder) service;
		activity.mediaAppService = binder.getService();
		activity.serviceBound = true;
		activity.refreshList();

		// From KitKat on, it either asks for notification access or, when access is already
		// granted, registers the remote control display. Older versions do neither.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!activity.isNotificationListenerEnabled()) {
				activity.showPermissionDialog();
			} else {
				activity.mediaAppService.registerRemoteControlDisplay();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceBound = false;
		activity.onSetupComplete();
	}
}
