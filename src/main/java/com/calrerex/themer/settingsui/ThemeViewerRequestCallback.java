/*
 * Reports an API request for the viewed theme to a handler with the same what codes as the
 * favorite callback: 1 on success, 2 on error, 3 when a relogin is needed, 4 on timeout and 5
 * offline. Unlike the favorite callback, it changes no theme state, and its success message
 * carries an empty bundle.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.UploadResult;

/**
 * Callback that reports the outcome of an API request to a handler.
 */
class ThemeViewerRequestCallback
implements
ApiCallback {

    final Handler handler;
    final ThemeViewerActivity activity;

    ThemeViewerRequestCallback(ThemeViewerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(Object o) {
        UploadResult result = (UploadResult)o;

        Bundle data = new Bundle();
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Object error) {
        // Failed to complete request.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object unused) {
        // Relogin required.
        activity.pendingAction = 3;
        // Records 3 as the pending action, where the favorite callback records 2.
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
        boolean verified = true;
        try {

            int statusCode = response.code();
            verified = response != null && statusCode == 200;

            if (statusCode == 401 || statusCode == 403) {
                verified = false;
                onProgress(null);
            } else if (!verified) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String errMsg = e.getMessage();

            verified = false;

            if (errMsg.contains("authentication challenge")) {
                onProgress(null);
            } else if (errMsg.toLowerCase().contains("sockettimeout")) {
                onStart();
            } else {
                onError(null);
            }
        }

        return verified;
    }

    @Override
    public void onStart() {
        // handle on timeout
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        // handle on offline
        handler.sendEmptyMessage(5);
    }
}
