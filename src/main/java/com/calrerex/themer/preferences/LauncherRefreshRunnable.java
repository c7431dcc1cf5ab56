package com.calrerex.themer.preferences;

import android.app.Activity;

import com.calrerex.themer.Launcher;

/**
 * The activity must be a Launcher, or the cast in run() throws.
 */
final class LauncherRefreshRunnable
    implements Runnable
{

    LauncherRefreshRunnable(Activity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void run()
    {
    	((Launcher)activity).refreshWorkspace();
    }

    final Activity activity;
}
