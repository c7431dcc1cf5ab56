package com.calrerex.themer.settingsui;

import android.app.Activity;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

/** Sends the licence code with the device id on the worker thread it runs on. */
class ValidationTask implements Runnable {
    final Activity activity;
    final ThemerApiClient client;
    final String code;
    final String androidId;
    final ApiCallback callback;

    ValidationTask(Activity activity, ThemerApiClient client, String code, String androidId, ApiCallback callback) {
        this.activity = activity;
        this.client = client;
        this.code = code;
        this.androidId = androidId;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.validateCode(code, androidId, callback);
    }
}
