/*
 * Records each new canvas size on the activity and hands it to the canvas widget as its bounds.
 */
package com.calrerex.superwidget.UI.Setup;

import com.calrerex.superwidget.MCSView.SizeChangedListener;
import com.calrerex.themer.logging.Logger;

class CanvasSizeListener implements SizeChangedListener {
    final SetupActivity activity;

    CanvasSizeListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every change is applied, including zero sizes; the old width and height are not used.
        Logger.logDebug("SetupActivity", "canvas_holder()::onSizeChanged::w=" + w + "::h=" + h);
        activity.canvasWidth = w;
        activity.canvasHeight = h;
        activity.canvasWidget.setBounds(w, h);

    }
}
