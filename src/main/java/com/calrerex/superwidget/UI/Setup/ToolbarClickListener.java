/*
 * Sends toolbar clicks to activity actions by view id; ids without a match are ignored.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;

import com.calrerex.superwidget.R;

class ToolbarClickListener implements View.OnClickListener {
    final SetupActivity activity;

    ToolbarClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.canvas_holder) {
            // A canvas holder tap clears the selection, like CanvasHolderClickListener.
            activity.dismissSelection();
        } else if (id == R.id.menu_add) {
            activity.toggleRollover();
        } else if (id == R.id.menu_type) {
            activity.toggleTypePopup();
        } else if (id == R.id.menu_style) {
            activity.showStylePopup();
        } else if (id == R.id.menu_overflow) {
            activity.showOverflowMenu();
        }
    }
}
