/*
 * Turns the what codes sent by the viewer's API callbacks into toasts: 1 success, 2 failure, 3
 * logged out, 4 timeout and 5 offline. Any other code only closes the dialog.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Receiver for messages sent back by asynchronous API calls.
 */
class ThemeViewerMessageCallback
implements
Handler.Callback {

    final ThemeViewerActivity activity;

    ThemeViewerMessageCallback(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any open progress dialog is dismissed first, whatever the message.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if (msg.what == 1) {
            // A message string marks a removal; without one, the existing flag chooses between the
            // added text and the already-present text.
            String message = msg.getData().getString("message");
            Bundle extras = msg.getData();
            if (message == null) {
                // A missing existing flag reads as false, so a success message with an empty
                // bundle shows the added text.
                if (extras != null && !extras.getBoolean("existing", false)) {
                    message = activity.getString(R.string.added_to_fav);
                } else {
                    message = activity.getString(R.string.theme_already_in_fav);
                }

                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();

                // After a removal, the viewer closes.
                activity.finish();
            }
        } else if (msg.what == 3) {
            // Logged out.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_out),
                            Toast.LENGTH_LONG).show();
        }
        else if (msg.what == 2) {
            // Error!
            Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.failed_to_complete_request),
                            Toast.LENGTH_LONG).show();
        } else if (msg.what == 4) {
            String text = activity.getApplicationContext().getResources().getString(R.string.timeout_message);
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 5) {
            String text = activity.getApplicationContext().getResources().getString(R.string.offline_message);
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        // Every message counts as handled.
        return true;
    }

}
