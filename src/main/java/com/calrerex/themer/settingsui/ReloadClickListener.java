/*
 * Click listener for the show-off button: it records the tracking event first, then starts sharing
 * the current theme from the activity.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

import com.calrerex.themer.tracking.UiActionTracker;

class ReloadClickListener implements View.OnClickListener {
    final ThemeViewerActivity activity;

    ReloadClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UiActionTracker.trackShowOffButton();
        this.activity.shareTheme();
    }
}
