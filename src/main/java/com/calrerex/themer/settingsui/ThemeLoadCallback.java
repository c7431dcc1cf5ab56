/*
 * Handles the messages ThemeRequestCallback posts for a theme opened from the home screen: it
 * closes the progress dialog, then opens the viewer or shows an error toast.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class ThemeLoadCallback implements Handler.Callback {
    final HomeFragment fragment;
    final ProgressDialog dialog;
    final Activity activity;
    final String themeId;

    ThemeLoadCallback(HomeFragment fragment, ProgressDialog dialog
            , Activity activity, String themeId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.activity = activity;
        this.themeId = themeId;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed for every code, so whichever message arrives first ends the loading state.
        dialog.dismiss();
        if (msg.what == 1) {
            Intent intent = new Intent().setClass(activity, ThemeViewerActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("source", "store");
            // Group "meta" matches the cache openThemeViewer cleared before fetching; last_id
            // carries the requested theme id, shown at position 0.
            intent.putExtra("group", "meta");
            intent.putExtra("last_id", themeId);
            fragment.startActivityForResult(intent, 0);
        } else if (msg.what == 2) {
            Resources resources = activity.getResources();
            String timeout = resources.getString(R.string.timeout_message);
            Toast.makeText(activity, timeout, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 4) {
            Resources resources = activity.getResources();
            String timeout = resources.getString(R.string.timeout_message);
            Toast.makeText(activity, timeout, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 5) {
            Resources resources = activity.getResources();
            String offline = resources.getString(R.string.offline_message);
            Toast.makeText(activity, offline, Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
