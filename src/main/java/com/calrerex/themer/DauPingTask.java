/*
 * Sends the daily-active ping, with the device id and locale country, only if no ping was recorded
 * or enough whole hours have passed since the last recorded one.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.util.Locale;

class DauPingTask implements Runnable {
	final Launcher launcher;

	DauPingTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		SharedPreferences preferences = launcher.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		long lastSentTs = preferences.getLong("dau_last_sent_time", 0);
		long now = System.currentTimeMillis();
		boolean shouldSend = true;
		
		// A stored 0 means no ping was recorded, so shouldSend stays true.
		if (lastSentTs != 0) {
			long timeSinceLastPing_ms = now - lastSentTs;
			// Integer division truncates, so 2 h 59 min counts as 2 and fails the check below; at
			// least 3 whole hours are needed. A clock set before the last send gives negative
			// hours and also skips.
			long timeSinceLastPing_hrs = timeSinceLastPing_ms / (1000 * 60 * 60);
			Logger.logDebug("Launcher", "dau timeSinceLastPing_hrs: " + timeSinceLastPing_hrs);
			shouldSend = timeSinceLastPing_hrs > 2;
		} 
		
		if (shouldSend) {
			Logger.logDebug("Launcher", "sending dau ping");
			ApiCallback callback = new DauPingCallback(this, preferences);
			String imeiId = IconUtils.getDeviceId(launcher.getApplicationContext());
			String country = Locale.getDefault().getCountry();
			ThemerApiClient.getInstance().sendDauPing(imeiId, country, callback);
		} else {
			Logger.logDebug("Launcher", "not enough time passed for dau ping");
		}
		
	}
}
