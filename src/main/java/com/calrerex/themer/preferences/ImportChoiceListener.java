/*
 * Handles a pick from the import-source list. The clicked index and this listener go to an
 * ImportRunnable, which runs on a new thread.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

final class ImportChoiceListener
    implements DialogInterface.OnClickListener
{

    ImportChoiceListener(ArrayList arraylist, Activity hostActivity)
    {
        super();
        items = arraylist;
        activity = hostActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Thread thread = new Thread(new ImportRunnable(this, which));
        thread.start();
    }

    final Activity activity;
    /**
     * The list is raw. ImportRunnable casts the picked element to FavoriteItem, so every element
     * must be one.
     */
    final ArrayList items;
}
