/*
 * Handles a click by finishing the Settings activity it was built with, which closes that screen.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener
{
    final Settings settings;
    
    
    SettingsCloseListener(Settings settingsActivity)
    {
        super();
        settings = settingsActivity;
    }

    public void onClick(View view)
    {
        settings.finish();
    }
}
