/*
 * Runnable that asks the API client to load metadata for one theme, identified by the intent's
 * "_id" extra, and reports the outcome through the supplied callback.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeDetailLoader implements Runnable {

    final ThemerSlideOutMenuActivity activity;

    final ThemerApiClient webApi;

    final Intent intent;

    final ApiCallback callback;

    ThemeDetailLoader(ThemerSlideOutMenuActivity activity, ThemerApiClient webApi, Intent intent,
            ApiCallback callback) {
        this.activity = activity;
        this.webApi = webApi;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        webApi.loadThemeMeta(intent.getStringExtra("_id"), callback);

    }
}
