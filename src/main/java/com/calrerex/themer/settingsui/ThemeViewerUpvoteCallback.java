/*
 * Shows the result of an upvote request as a toast, keyed on the what codes the viewer's API
 * callbacks send. Only success has a side effect: the theme's id is saved through PrefsNames as
 * upvoted.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;

class ThemeViewerUpvoteCallback implements Handler.Callback {

    final ThemeViewerActivity activity;

    ThemeViewerUpvoteCallback(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Code 1 is success; the upvoted id is recorded after the toast is shown.
        if (msg.what == 1) {
            String message = activity.getString(R.string.upvoted_toast);
            Toast.makeText(activity.getApplicationContext(), message,
                            Toast.LENGTH_LONG).show();
            
            PrefsNames.addUpvotedTheme(activity.theme.themeId);
        } else if (msg.what == 3) {
            // tell them they are logged out.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_out),
                            Toast.LENGTH_LONG).show();
        }
        else if (msg.what == 2) {
            Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.failed_to_complete_request),
                            Toast.LENGTH_LONG).show();
        } else if (msg.what == 4) {
            // Timeout and offline notices use the short toast length; the others use the long one.
            String text = activity.getApplicationContext().getResources()
                            .getString(R.string.timeout_message);
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 5) {
            String text = activity.getApplicationContext().getResources()
                            .getString(R.string.offline_message);
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

        // Returns true for every code, including unknown ones, which show nothing.
        return true;
    }
}
