/*
 * Runnable that calls getMyTheme on the API client singleton with the viewer's current theme id.
 * The outcome goes to the supplied callback instead of being returned.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class RemoteDownloadRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final ApiCallback callback;

    RemoteDownloadRunnable(ThemeViewerActivity activity, ApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ThemerApiClient.getInstance().getMyTheme(activity.theme.themeId, callback);
    }
}
