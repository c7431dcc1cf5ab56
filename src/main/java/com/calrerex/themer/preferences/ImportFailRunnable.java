package com.calrerex.themer.preferences;

import android.app.Activity;
import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Shows the import-failure toast. Run it on the UI thread.
 */
final class ImportFailRunnable
    implements Runnable
{

    ImportFailRunnable(Activity hostActivity)
    {
        super();
        activity = hostActivity;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.import_fail), Toast.LENGTH_LONG).show();
    }

    final Activity activity;
}
