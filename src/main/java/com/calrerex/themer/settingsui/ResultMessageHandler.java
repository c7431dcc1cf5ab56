/*
 * Handler callback for the theme-removal flow. It closes the progress dialog if it is open, then
 * maps message codes to feedback: 1 confirms the removal and finishes the activity, 2 reports a
 * failed request, 3 being logged out, 4 a timeout and 5 being offline.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class ResultMessageHandler implements Handler.Callback {
    final ThemeViewerActivity activity;

    ResultMessageHandler(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (message.what == 1) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.removed_from_download), Toast.LENGTH_LONG).show();
            // The toasts use the application context, so this one outlives the finished activity.
            activity.finish();
        } else if (message.what == 3) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_out), Toast.LENGTH_LONG).show();
        } else if (message.what == 2) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_complete_request), Toast.LENGTH_LONG).show();
        } else if (message.what == 4) {
            String string = activity.getApplicationContext().getResources().getString(R.string.timeout_message);
            Toast.makeText(activity.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        } else if (message.what == 5) {
            String string = activity.getApplicationContext().getResources().getString(R.string.offline_message);
            Toast.makeText(activity.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        }
        // Codes outside 1 to 5 are consumed without any feedback.
        return true;
    }
}
