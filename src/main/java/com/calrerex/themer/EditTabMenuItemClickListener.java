/*
 * Handles the edit-tab popup. Row 0 opens EditTabActivity for a result, and every tap closes the
 * popup.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.preferences.EditTabActivity;

class EditTabMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PagerSlidingTabStrip strip;
    EditTabMenuItemClickListener(final PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (position == 0) {
            // The result comes back to the strip's launcher under request code 14, so its result
            // handling must use the same number.
            strip.launcher.startActivityForResult(new Intent(strip.getContext(), EditTabActivity.class), 14);
        }
        strip.menuPopup.dismiss();
    }
}
