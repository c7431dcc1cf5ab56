/*
 * Runs the theme metadata request on a worker thread. Its result and errors go to the supplied
 * callback.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class DownloadRunnable implements Runnable {
    final ThemeBrowserActivity browser;
    final ThemerApiClient api;
    final String themeId;
    final ApiCallback callback;

    DownloadRunnable(ThemeBrowserActivity browser, ThemerApiClient api, String themeId,
            ApiCallback callback) {
        this.browser = browser;
        this.api = api;
        this.themeId = themeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the thread that downloadTheme starts, so it stays off the UI thread.
        api.loadThemeMeta(themeId, callback);
    }
}
