package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Runs on the thread whose looper the Handler uses, and so receives the codes that
 * ThemeDownloadCallback posts.
 */
class DownloadMessageHandler implements Handler.Callback {
    final ThemeBrowserActivity browser;
    final ProgressDialog progressDialog;
    final Activity activity;
    final String themeId;

    DownloadMessageHandler(ThemeBrowserActivity browser, ProgressDialog progressDialog,
            Activity activity, String themeId) {
        super();
        this.browser = browser;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog is dismissed for every code, including codes that have no branch
        // below.
        progressDialog.dismiss();
        // Code 1 means the metadata loaded. 2 and 4 both show the timeout message, 5 shows the
        // offline message, and any other code does nothing beyond the dismiss.
        if (msg.what == 1) {
            Intent myIntent = new Intent().setClass(activity, ThemeViewerActivity.class);
            // The viewer opens at position 0 of the "meta" group from the store, with the
            // requested theme id passed as last_id.
            myIntent.putExtra("position", 0);
            myIntent.putExtra("source", "store");
            myIntent.putExtra("group", "meta");
            myIntent.putExtra("last_id", themeId);
            browser.startActivityForResult(myIntent, 0);
        } else if (msg.what == 2) {
            String m_msgTimedOut = activity.getResources().getString(R.string.timeout_message);
            Toast.makeText(activity, m_msgTimedOut, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 4) {
            String m_msgTimedOut = activity.getResources().getString(R.string.timeout_message);
            Toast.makeText(activity, m_msgTimedOut, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 5) {
            String m_msgOffline = activity.getResources().getString(R.string.offline_message);
            Toast.makeText(activity, m_msgOffline, Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
