/*
 * Turns web API callback events into empty messages on the given Handler: 4 on start, 1 on result,
 * 2 on error and 5 on complete. Progress sends nothing.
 */
package com.calrerex.themer;

import android.os.Handler;

import com.github.kevinsawicki.http.HttpRequest;
import com.calrerex.themer.webapi.ApiCallback;

class WebApiCallbackHandler implements ApiCallback {

	final Launcher launcher;
	final Handler handler;

	WebApiCallbackHandler(Launcher launcher, Handler handler) {
		this.launcher = launcher;
		this.handler = handler;
	}

	@Override
	public void onStart() {
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onProgress(Object data) {
	}

	@Override
	public void onResult(Object data) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Object data) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(5);
	}

	@Override
	public boolean onIntercept(HttpRequest response) {
		boolean result = false;
		try {
			// A null response or any status other than 200 rejects the response.
			result = response != null && response.code() == 200;
		} catch (HttpRequest.HttpRequestException ex) {
			// A socket-timeout failure resends the start message, and the response is still
			// reported as rejected.
			if (ex.getMessage().toLowerCase().contains("sockettimeout")) {
				onStart();
			}
		}
		return result;
	}
}
