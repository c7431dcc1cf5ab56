/*
 * Handles a click by finishing the ThemerSettingActivity it was built with, which closes the main
 * settings screen.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class ThemerSettingCloseListener
    implements android.view.View.OnClickListener
{

    ThemerSettingCloseListener(ThemerSettingActivity themersettingactivity)
    {
        super();
        activity = themersettingactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final ThemerSettingActivity activity;
}
