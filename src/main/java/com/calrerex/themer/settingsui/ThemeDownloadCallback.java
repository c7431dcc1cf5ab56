/*
 * Turns API events for a theme metadata request into Handler codes that DownloadMessageHandler
 * reads.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

import com.calrerex.themer.webapi.ApiCallback;

class ThemeDownloadCallback implements ApiCallback {

    final ThemeBrowserActivity browser;
    final Handler handler;

    ThemeDownloadCallback(ThemeBrowserActivity browser, Handler handler) {
        super();
        this.browser = browser;
        this.handler = handler;
    }

    @Override
    public void onResult(Object result) {
        // Code 1: success, opens the viewer.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object error) {
        // Code 2: error, shows the timeout message.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object progress) {
    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
        // Accepts a response only when its HTTP status is 200. A null response is rejected.
        boolean accept = false;
        try {
            if (response != null) {
                accept = (response.code() == 200);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String msg = e.getMessage().toLowerCase();
            // The match ignores case. Any other request failure is rejected without sending a
            // code.
            if (msg.contains("sockettimeout")) {
                onStart();
            }
        }
        return accept;
    }

    @Override
    public void onStart() {
        // Code 4 shows the timeout message, whether it comes from a socket timeout above or from
        // the API.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        // Code 5 shows the offline message.
        handler.sendEmptyMessage(5);
    }
}
