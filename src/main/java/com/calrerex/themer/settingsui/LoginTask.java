/*
 * Keeps one login attempt's email and password until a worker thread runs it, and then passes both
 * to the client in a single call.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;

import com.calrerex.themer.webapi.ServerCallback;
import com.calrerex.themer.webapi.ServerCallbackAdapter;
import com.calrerex.themer.webapi.ThemerApiClient;

/** Sends the login on the worker thread it runs on; the answer goes to the callback. */
class LoginTask implements Runnable {
    final Activity activity;
    final ThemerApiClient client;
    final String email;
    final String password;
    final ServerCallback callback;

    /**
     * Values are fixed here, so a later edit to the fields can't change an attempt that is already
     * queued.
     */
    LoginTask(Activity activity, ThemerApiClient client, String email, String password, ServerCallback callback) {
        this.activity = activity;
        this.client = client;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The adapter wraps callback in the form the client's login takes.
        client.login(email, password, new ServerCallbackAdapter(callback));
    }
}
