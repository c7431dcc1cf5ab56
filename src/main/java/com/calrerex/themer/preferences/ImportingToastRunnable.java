package com.calrerex.themer.preferences;

import android.app.Activity;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Shows the "importing" toast.
 */
final class ImportingToastRunnable
    implements Runnable
{

    ImportingToastRunnable(Activity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.importing), Toast.LENGTH_LONG).show();
    }

    final Activity activity;
}
