/*
 * Fetches the subscriptions with the token saved under "access_token" (empty when none). It posts
 * message 0 to the activity's handler only when fetchSubscriptions reports success. The progress
 * dialog is dismissed either way.
 */
package de.prinomex.rssWidget;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

/**
 * Imports the Feedly subscriptions with the stored access token (renewed once when refused).
 */
class ImportFeedRunnable implements Runnable {
    final ListFeedActivity activity;
    final SharedPreferences prefs;
    final ProgressDialog dialog;

    ImportFeedRunnable(ListFeedActivity activity, SharedPreferences prefs, ProgressDialog dialog) {
        this.activity = activity;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (activity.fetchSubscriptions(prefs.getString("access_token", ""), false, prefs)) {
            activity.handler.sendEmptyMessage(0);
        }
        dialog.dismiss();
    }
}
