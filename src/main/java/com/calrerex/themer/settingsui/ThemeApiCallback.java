/*
 * ApiCallback for viewer requests. It reports through a Handler with shared codes: 1 success, 2
 * error, 3 authentication lost, 4 socket timeout and 5 onComplete. onIntercept checks each raw
 * HTTP response, sends anything other than status 200 to onError or onProgress, and returns
 * whether the response counts as a success.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeApiCallback implements ApiCallback {
    final ThemeViewerActivity activity;
    final Handler handler;
    final ThemerApiClient api;

    ThemeApiCallback(ThemeViewerActivity activity, Handler handler, ThemerApiClient api) {
        this.activity = activity;
        this.handler = handler;
        this.api = api;
    }

    @Override
    public void onResult(Object obj) {
        try {
            handler.sendEmptyMessage(1);
        } catch (ClassCastException e) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(Object error) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object result) {
        // On lost authentication the API client is reset and pending action 0 is recorded before
        // message 3 is sent.
        api.reset();
        activity.pendingAction = 0;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(4);
    }

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(5);
	}

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest res) {
        boolean success;
        try {
            int status = res.code();
            success = false;
            if (res != null && status == 200) {
                success = true;
            }
            // Example: status 200 returns true with no callback; 401 calls onProgress and returns
            // false; 404 calls onError and returns false.
            if (status == 401 || status == 403) {
                onProgress(null);
            } else if (!success) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            // No status was read when this exception is thrown. Its message text picks the route,
            // and every branch returns false.
            if (e.getMessage().contains("authentication challenge")) {
                onProgress(null);
                success = false;
            } else if (e.getMessage().toLowerCase().contains("sockettimeout")) {
                onStart();
                success = false;
            } else {
                onError(null);
                success = false;
            }
        }
        return success;
    }
}
