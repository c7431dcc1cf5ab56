/*
 * When run, it casts the held activity to Launcher and refreshes its workspace, so any other
 * Activity type throws ClassCastException.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;

import com.calrerex.themer.Launcher;

final class LauncherRefreshRunnable
    implements Runnable
{

    LauncherRefreshRunnable(Activity launcher)
    {
        super();
        activity = launcher;
    }

    @Override
    public void run()
    {
    	((Launcher)activity).refreshWorkspace();
    }

    final Activity activity;
}
