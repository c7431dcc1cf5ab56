/*
 * Confirms clearing of favorites. The deletion runs on a new background thread through
 * ClearFavoritesTask, so it never blocks the UI thread.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.DialogInterface;

final class ClearFavoritesConfirmListener
    implements DialogInterface.OnClickListener
{

    ClearFavoritesConfirmListener(Activity hostActivity)
    {
        super();
        activity = hostActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is not checked, so every click delivered to this listener starts the
        // task.
        Thread thread = new Thread(new ClearFavoritesTask(this));
        thread.start();
    }

    final Activity activity;
}
