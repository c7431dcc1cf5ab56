package com.calrerex.themer.settingsui;

import android.app.Activity;

import com.calrerex.themer.webapi.ServerCallback;
import com.calrerex.themer.webapi.ServerCallbackAdapter;
import com.calrerex.themer.webapi.ThemerApiClient;

/** Asks for a password reset on the worker thread it runs on; the answer goes to the callback. */
class ForgotPasswordTask implements Runnable {
    final Activity activity;
    final ThemerApiClient client;
    final String email;
    final ServerCallback callback;

    ForgotPasswordTask(Activity activity, ThemerApiClient client, String email, ServerCallback callback) {
        this.activity = activity;
        this.client = client;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.forgotPassword(email, new ServerCallbackAdapter(callback));
    }
}
