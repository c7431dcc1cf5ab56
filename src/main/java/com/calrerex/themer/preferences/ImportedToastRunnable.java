/*
 * Toast.makeText needs a thread with a Looper, so post this to the UI thread rather than running
 * it on a worker thread.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Shows the "imported" toast.
 */
final class ImportedToastRunnable
    implements Runnable
{

    ImportedToastRunnable(Activity hostActivity)
    {
        super();
        activity = hostActivity;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.imported), Toast.LENGTH_LONG).show();
    }

    final Activity activity;
}
