/*
 * Handles a click by finishing the SettingsSectionActivity it was built with, which closes that
 * section screen.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class SettingsSectionCloseListener
    implements android.view.View.OnClickListener
{

    SettingsSectionCloseListener(SettingsSectionActivity settingssectionactivity)
    {
        super();
        activity = settingssectionactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final SettingsSectionActivity activity;
}
