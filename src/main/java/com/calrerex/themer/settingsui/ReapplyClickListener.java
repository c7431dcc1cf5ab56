/*
 * Click listener that records an overflow-button tracking event, then opens the viewer's overflow
 * menu anchored to the activity's header view.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

import com.calrerex.themer.tracking.UiActionTracker;

class ReapplyClickListener implements View.OnClickListener {
    final ThemeViewerActivity activity;

    ReapplyClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UiActionTracker.trackOverflowClicked();
        activity.showOverflowMenu
                (activity.header);
    }
}
