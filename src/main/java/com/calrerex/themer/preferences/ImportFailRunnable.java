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

    ImportFailRunnable(Activity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity, activity.getString(R.string.import_fail), Toast.LENGTH_LONG).show();
    }

    final Activity activity;
}
