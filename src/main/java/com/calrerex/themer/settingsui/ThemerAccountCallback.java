package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the outcome that ThemerAccount posts (what 1 success, 2 failure, 4 timeout, 5 offline):
 * the progress dialog goes away and the "message" text is shown.
 */
class ThemerAccountCallback implements Handler.Callback {
    final ThemerAccount activity;

    ThemerAccountCallback(ThemerAccount activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        String message = msg.getData().getString("message");
        if (message != null) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
