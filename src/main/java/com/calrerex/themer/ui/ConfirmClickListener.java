/*
 * Ends the browse activity with RESULT_OK and no data intent when tapped; HotspotBrowseActivity
 * attaches it to the choose_action_clear view.
 */
package com.calrerex.themer.ui;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final HotspotBrowseActivity browser;
    ConfirmClickListener(HotspotBrowseActivity hotspotBrowseActivity) {
        this.browser = hotspotBrowseActivity;
    }

    public void onClick(View v) {
        browser.setResult(Activity.RESULT_OK, null);
        browser.finish();
    }
}
