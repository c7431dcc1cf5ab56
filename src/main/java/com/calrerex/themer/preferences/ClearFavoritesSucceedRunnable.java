/*
 * ClearFavoritesTask posts this through runOnUiThread once deletion and refresh are done. It
 * reaches the activity through the task's listener to build the long toast.
 */
package com.calrerex.themer.preferences;

import android.widget.Toast;

import com.calrerex.themer.R;

/**
 * Shows the "cleared" toast.
 */
class ClearFavoritesSucceedRunnable
    implements Runnable
{

    ClearFavoritesSucceedRunnable(ClearFavoritesTask clearfavoritestask)
    {
        super();
        task = clearfavoritestask;
    }

    @Override
    public void run()
    {
        Toast.makeText(task.listener.activity, task.listener.activity.getResources().getString(R.string.clear_fav_succeed), Toast.LENGTH_LONG).show();
    }

    final ClearFavoritesTask task;
}
