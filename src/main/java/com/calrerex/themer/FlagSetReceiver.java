/*
 * Broadcast receiver that sets the launcher's receivedBroadcast flag on every broadcast it gets,
 * ignoring the intent's contents.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlagSetReceiver extends BroadcastReceiver {
	final Launcher launcher;

	FlagSetReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context,
			Intent intent) {
		launcher.receivedBroadcast = true;
	}
}
