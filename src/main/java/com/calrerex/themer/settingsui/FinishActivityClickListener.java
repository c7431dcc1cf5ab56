/*
 * Closes the widget settings activity when the view it is attached to is clicked, whichever view
 * that is.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class FinishActivityClickListener implements android.view.View.OnClickListener {
    final AllWidgetSettingsActivity activity;
    
    FinishActivityClickListener(AllWidgetSettingsActivity allwidgetsettingsactivity) {
        activity = allwidgetsettingsactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
