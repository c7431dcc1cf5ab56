package com.calrerex.themer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch so swiping cannot change pages, and the pager can only be moved by the
 * button.
 */
class TouchConsumer implements View.OnTouchListener {
    final TooltipDialog dialog;

    TouchConsumer(TooltipDialog tooltipdialog) {
        this.dialog = tooltipdialog;
    }

    // Swallows all touches so the pager can only be moved by the button
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
