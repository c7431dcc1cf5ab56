/*
 * Click listener that closes the viewer activity through finish, whichever view it is attached to.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ThemeViewerActivity activity;

    FinishClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
