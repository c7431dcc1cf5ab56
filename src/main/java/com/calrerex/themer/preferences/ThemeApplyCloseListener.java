/*
 * Handles a click by finishing the ThemeApplySettingsActivity it was built with, which closes the
 * theme-apply screen.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class ThemeApplyCloseListener
    implements android.view.View.OnClickListener
{

    ThemeApplyCloseListener(ThemeApplySettingsActivity themeapplysettingsactivity)
    {
        super();
        activity = themeapplysettingsactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final ThemeApplySettingsActivity activity;
}
