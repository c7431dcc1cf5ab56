/*
 * Closes the theme browser when the back area of its action bar is tapped.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ThemeBrowserActivity activity;

    CloseClickListener(ThemeBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
