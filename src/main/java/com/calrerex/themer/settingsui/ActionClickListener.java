/*
 * Forwards every click on its view to the viewer activity's checkSaveBeforeApply step, whichever
 * view was tapped.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ThemeViewerActivity activity;

    ActionClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkSaveBeforeApply();
    }
}
