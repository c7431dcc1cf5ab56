/*
 * Turns API callback events into empty messages on the given Handler: 1 for a result, 2 for an
 * error, 4 for start and 5 for completion. Progress sends nothing. onIntercept accepts only a 200
 * response, and a socket-timeout exception also sends message 4.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

import com.calrerex.themer.webapi.ApiCallback;

class WebApiMessageCallback implements ApiCallback {

    final ThemerSlideOutMenuActivity activity;

    final Handler handler;

    WebApiMessageCallback(ThemerSlideOutMenuActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(Object result) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object result) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object result) {
    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
        boolean rv = false;
        try {
            // A non-200 status, or any HttpRequestException other than a socket timeout, returns
            // false without sending a message.
            if (response != null && response.code() == 200) {
                rv = true;
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String msg = e.getMessage();
            if (msg.toLowerCase().contains("sockettimeout")) {
                onStart();
            }
        }
        return rv;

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
