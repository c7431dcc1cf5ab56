/*
 * Carries a new password and its confirmation to a worker thread, where run hands both to the
 * client. Any answer comes back only through callback.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;

import com.calrerex.themer.webapi.ServerCallback;
import com.calrerex.themer.webapi.ServerCallbackAdapter;
import com.calrerex.themer.webapi.ThemerApiClient;

/** Sends the new password on the worker thread it runs on; the answer goes to the callback. */
class PasswordChangeTask implements Runnable {
    final Activity activity;
    final ThemerApiClient client;
    final String password;
    final String confirmation;
    final ServerCallback callback;

    /**
     * Both strings are captured here, so the thread sends exactly what was typed when the task was
     * built.
     */
    PasswordChangeTask(Activity activity, ThemerApiClient client, String password, String confirmation,
            ServerCallback callback) {
        this.activity = activity;
        this.client = client;
        this.password = password;
        this.confirmation = confirmation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Password comes before confirmation, matching changePassword's parameter order.
        client.changePassword(password, confirmation, new ServerCallbackAdapter(callback));
    }
}
