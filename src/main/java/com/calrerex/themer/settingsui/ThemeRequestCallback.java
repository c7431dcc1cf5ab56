/*
 * Forwards the outcome of a theme metadata request to the handler built in openThemeViewer as
 * message codes: 1 result, 2 error, 4 start, 5 complete, all read by ThemeLoadCallback.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

import com.calrerex.themer.webapi.ApiCallback;

class ThemeRequestCallback implements ApiCallback {
    final HomeFragment fragment;
    final Handler handler;

    ThemeRequestCallback(HomeFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onResult(Object object) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object object) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object object) {

    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {

        boolean shouldProcess = true;

        try {
            // Only a 200 reply is processed; a null or other response returns false without
            // sending any message here.
            if (response == null || response.code() != 200) {
                shouldProcess = false;
            }

        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            shouldProcess = false;
            String msg = e.getMessage().toLowerCase();
            // A socket timeout goes through onStart, so ThemeLoadCallback receives code 4 and
            // shows the timeout message.
            if (msg.contains("sockettimeout")) {
                onStart();
            }
        }

        return shouldProcess;
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        handler.sendEmptyMessage(5);
    }
}
