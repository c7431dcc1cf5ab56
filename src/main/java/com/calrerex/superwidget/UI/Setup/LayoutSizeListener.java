/*
 * Stores the canvas layout's new size on the activity and passes it to the widgets on the canvas
 * as bounds.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.SizeChangedListener;
import com.calrerex.themer.logging.Logger;

class LayoutSizeListener implements SizeChangedListener {
    final SetupActivity activity;

    LayoutSizeListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.logDebug("SetupActivity", "mCanvasLayout()::onSizeChanged::w=" + w + " X " + h);
        // Zero sizes are skipped, and so is any change that keeps the width, which means a change
        // in height alone is not stored or applied.
        if (w == 0 || h == 0 || w == oldw) {
            return;
        }

        activity.widgetWidth = w;
        activity.widgetHeight = h;

        // Update bounds of all child views after the first one
        int childCount = activity.canvasView.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View child = activity.canvasView.getChildAt(i);
            // Each child after the first must have an MCSViewAbstract tag; a null tag throws here.
            MCSViewAbstract viewInfo = (MCSViewAbstract) child.getTag();
            viewInfo.setBounds(w, h);
        }
    }
}
