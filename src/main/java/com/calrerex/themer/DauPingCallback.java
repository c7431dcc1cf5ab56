/*
 * API callback for the daily-active ping. onIntercept accepts only HTTP 200. onResult stores the
 * send time under dau_last_sent_time, which DauPingTask reads to throttle the next ping. The other
 * callbacks do nothing.
 */
package com.calrerex.themer;

import android.content.SharedPreferences;

import com.github.kevinsawicki.http.HttpRequest;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ApiCallback;

class DauPingCallback implements ApiCallback {
	final DauPingTask owner;
	final SharedPreferences preferences;

	DauPingCallback(DauPingTask dauPingTask, SharedPreferences preferences) {
		this.owner = dauPingTask;
		this.preferences = preferences;
	}

	@Override
	public boolean onIntercept(HttpRequest response) {
		boolean result = false;
		// Any exception while reading the status leaves result false, so the response is treated
		// as not accepted.
		try {
			int status = response.code();
			result = status == 200;
		} catch (Exception e) {
			// do nothing
		}
		return result;
	}

	@Override
	public void onProgress(Object data) {
	}

	@Override
	public void onResult(Object data) {
		long now = System.currentTimeMillis();
		// commit writes synchronously before logging.
		preferences.edit().putLong("dau_last_sent_time", now).commit();
		Logger.logDebug("Launcher", "Successfully sent ping at " + now);
	}

	@Override
	public void onError(Object data) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete() {
	}
}
