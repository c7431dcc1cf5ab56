/*
 * Turns each result code that the password change posts into a closed progress dialog and a long
 * toast, on the handler's thread. It reads the activity's progressDialog, so the dialog only
 * closes if it is assigned before the message arrives.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ThemerApiClient;

/**
 * Shows the outcome that ChangePassword posts: 1 success (the screen closes), 2 failure,
 * 3 unauthorized (the stored login is no longer accepted and is cleared), 4 timeout, 5 offline.
 */
class ChangePasswordCallback implements Handler.Callback {
    final ChangePassword activity;

    ChangePasswordCallback(ChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissing before the switch means every code, unknown ones included, leaves no spinner
        // behind.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        String text;
        switch (msg.what) {
        case 1:
            text = "Password changed";
            break;
        case 3:
            ThemerApiClient.getInstance().reset();
            text = "Please log in again";
            break;
        case 4:
            text = activity.getString(R.string.timeout_message);
            break;
        case 5:
            text = activity.getString(R.string.offline_message);
            break;
        // Code 2 and any code not listed, such as 0, land here.
        default:
            text = "Failed!";
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        // Only success closes the screen, so after any failure the user stays on the form.
        if (msg.what == 1) {
            activity.finish();
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
