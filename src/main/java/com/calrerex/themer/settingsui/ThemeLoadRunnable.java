/*
 * Runnable that sends an upvote for the viewer's current theme id through the given API client.
 * The result goes to the supplied callback rather than back to the caller.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeLoadRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final ThemerApiClient api;
    final ApiCallback callback;

    ThemeLoadRunnable(ThemeViewerActivity activity, ThemerApiClient api, ApiCallback callback) {
        this.activity = activity;
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.upvoteTheme(activity.theme.themeId, callback);
    }
}
