/*
 * Reacts to the result of a fetch started from the slide-out menu activity. It always closes the
 * progress dialog first. On code 1 it opens ThemeViewerActivity for the fetched store theme, and
 * on codes 2, 4 and 5 it shows a toast. When the launching intent came from a URI and finishOnExit
 * is false, the menu activity is finished afterwards.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class ProgressResultHandler implements Handler.Callback {
    final ThemerSlideOutMenuActivity activity;
    final ProgressDialog dialog;
    final Activity context;
    final Intent intent;
    final boolean finishOnExit;

    ProgressResultHandler(ThemerSlideOutMenuActivity activity, ProgressDialog dialog, Activity context, Intent intent, boolean finishOnExit) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.intent = intent;
        this.finishOnExit = finishOnExit;
    }

    @Override
    public boolean handleMessage(Message message) {
        this.dialog.dismiss();
        if (message.what == 1) {
            // The viewer opens at position 0 of the meta group with source store and last_id taken
            // from the _id extra of the original intent. Request code 0 delivers its result to
            // context.
            Intent intent = new Intent().setClass(this.context, ThemeViewerActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("source", "store");
            intent.putExtra("group", "meta");
            intent.putExtra("last_id", this.intent.getStringExtra("_id"));
            this.context.startActivityForResult(intent, 0);
        } else {
            String string;
            // Codes 2 and 4 both show the timeout message; code 3 and any other value show
            // nothing.
            if (message.what == 2) {
                string = this.context.getResources().getString(R.string.timeout_message);
                Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
            } else if (message.what == 4) {
                string = this.context.getResources().getString(R.string.timeout_message);
                Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
            } else if (message.what == 5) {
                string = this.context.getResources().getString(R.string.offline_message);
                Toast.makeText(this.context, string, Toast.LENGTH_SHORT).show();
            }
        }
        // This check runs for every code, success included.
        if (!finishOnExit && this.intent.getBooleanExtra("fromUri", false)) {
            activity.finish();
        }
        // Returning false leaves the message unhandled, so the Handler's own handleMessage also
        // runs.
        return false;
    }
}
