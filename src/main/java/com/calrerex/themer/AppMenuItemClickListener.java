/*
 * Handles taps in a popup menu that belongs to the tab strip. Row 0 opens AppDrawerSetting and row
 * 1 opens HideAppActivity, both started from the strip's launcher.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.preferences.AppDrawerSetting;
import com.calrerex.themer.preferences.HideAppActivity;

class AppMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PagerSlidingTabStrip strip;
    AppMenuItemClickListener(final PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (position == 0) {
            strip.launcher.startActivity(new Intent(strip.getContext(), AppDrawerSetting.class));
        }
        else if (position == 1) {
            strip.launcher.startActivity(new Intent(strip.getContext(), HideAppActivity.class));
        }
        // Runs for every row, including rows with no action, so the popup always closes after a
        // tap.
        strip.menuPopup.dismiss();
    }
}
