/*
 * Handles a click by asking the settings activity to close the weather dialog without saving,
 * unlike WeatherSettingSaveListener.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class ThemerSettingActionListener
    implements android.view.View.OnClickListener
{

    ThemerSettingActionListener(ThemerSettingActivity themersettingactivity)
    {
        super();
        activity = themersettingactivity;
    }

    public void onClick(View view)
    {
        activity.dismissWeatherDialog();
    }

    final ThemerSettingActivity activity;
}
