/*
 * Turns the message codes sent by the download callbacks into UI after closing the progress
 * dialog. Code 1 finishes the activity with its result, 2 reports that applying failed, 3 reports
 * being logged out, 4 a timeout and 5 being offline.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class PlaybackMessageHandler implements Handler.Callback {
    final ThemeViewerActivity activity;
    final boolean showDialog;

    PlaybackMessageHandler(ThemeViewerActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached. The message is then dropped and still reported as handled.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            return true;
        }
        if (message.what == 1) {
            // Passes showDialog and the importTarget chosen earlier in the flow to
            // finishWithResult.
            activity.finishWithResult(showDialog, activity.importTarget);
        } else if (message.what == 3) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_out), Toast.LENGTH_LONG).show();
        } else if (message.what == 2) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_apply_theme), Toast.LENGTH_LONG).show();
        } else if (message.what == 4) {
            String string = activity.getApplicationContext().getResources().getString(R.string.timeout_message);
            Toast.makeText(activity.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        } else if (message.what == 5) {
            String string = activity.getApplicationContext().getResources().getString(R.string.offline_message);
            Toast.makeText(activity.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the message as handled; codes outside 1 to 5 are consumed without
        // any feedback.
        return true;
    }
}
