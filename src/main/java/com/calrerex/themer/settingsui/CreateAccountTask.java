/*
 * Holds the values of one sign-up, so that run, executed off the UI thread, can pass all four form
 * strings to the client in one call.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;

import com.calrerex.themer.webapi.ServerCallback;
import com.calrerex.themer.webapi.ServerCallbackAdapter;
import com.calrerex.themer.webapi.ThemerApiClient;

/** Sends the new account on the worker thread it runs on; the answer goes to the callback. */
class CreateAccountTask implements Runnable {
    final Activity activity;
    final ThemerApiClient client;
    final String email;
    final String username;
    final String password;
    final String confirmation;
    final ServerCallback callback;

    /**
     * Strings are captured at construction, so later edits to the form don't change what run
     * sends.
     */
    CreateAccountTask(Activity activity, ThemerApiClient client, String email, String username,
            String password, String confirmation, ServerCallback callback) {
        this.activity = activity;
        this.client = client;
        this.email = email;
        this.username = username;
        this.password = password;
        this.confirmation = confirmation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The arguments keep the order that createAccount takes: email, username, password,
        // confirmation.
        client.createAccount(email, username, password, confirmation, new ServerCallbackAdapter(callback));
    }
}
