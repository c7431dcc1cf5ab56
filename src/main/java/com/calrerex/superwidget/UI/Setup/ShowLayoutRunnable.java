/*
 * Positions the selector on the selected widget and then shows the selector frame.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;

class ShowLayoutRunnable implements Runnable {
    final SetupActivity activity;

    ShowLayoutRunnable(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The selector is positioned before it is made visible, so it appears in place at once.
        activity.updateSelectorFor(activity.selectedWidget);
        activity.selectorFrame.setVisibility(View.VISIBLE);
    }
}
