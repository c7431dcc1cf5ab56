/*
 * Handles the result message of a theme load by dismissing the progress dialog first in every case
 * and then letting the message code pick the follow-up. Code 1 opens ThemeViewerActivity for a
 * result, showing the store's meta group from position 0 and passing lastId. Codes 2 and 4 show
 * the timeout toast, code 5 shows the offline toast, and any other code only dismisses the dialog.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.settingsui.ThemeViewerActivity;

class ThemeLoadHandler implements Handler.Callback {
    final Launcher launcher;
    final ProgressDialog progressDialog;
    final Activity activity;
    final String lastId;

    ThemeLoadHandler(Launcher launcher, ProgressDialog progressDialog, Activity activity, String lastId) {
        this.launcher = launcher;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.lastId = lastId;
    }

    @Override
    public boolean handleMessage(Message message) {
        this.progressDialog.dismiss();
        if (message.what == 1) {
            Intent intent = new Intent().setClass(this.activity, ThemeViewerActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("source", "store");
            intent.putExtra("group", "meta");
            intent.putExtra("last_id", this.lastId);
            // Request code 0 identifies this launch when the result comes back to the activity's
            // onActivityResult.
            this.activity.startActivityForResult(intent, 0);

        } else if (message.what == 2) {
            String text = this.activity.getResources().getString(com.calrerex.themer.R.string.timeout_message);
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        } else if (message.what == 4) {
            String text = this.activity.getResources().getString(com.calrerex.themer.R.string.timeout_message);
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        } else if (message.what == 5) {
            String text = this.activity.getResources().getString(com.calrerex.themer.R.string.offline_message);
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        }
        // Returning false means the message is not treated as consumed, so the Handler's own
        // handleMessage also runs.
        return false;
    }
}
