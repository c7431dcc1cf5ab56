/*
 * Clears the current widget selection when the canvas holder is tapped, in the same way
 * ToolbarClickListener handles that id.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;

class CanvasHolderClickListener implements View.OnClickListener {
    final SetupActivity activity;

    CanvasHolderClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSelection();
    }
}
