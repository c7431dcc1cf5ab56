/*
 * Finishes the browse activity on a tap without setting a result, so any result set earlier stays.
 */
package com.calrerex.themer.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HotspotBrowseActivity browser;
    CloseClickListener(HotspotBrowseActivity hotspotBrowseActivity) {
        this.browser = hotspotBrowseActivity;
    }

    public void onClick(View v) {
        browser.finish();
    }
}
