/*
 * Posted after the long-press delay: if the view is attached, window-focused and not yet
 * triggered, performs its long click and, if handled, unpresses it and marks it triggered.
 */
package com.calrerex.themer;

class LongPressChecker implements Runnable {
    final LongPressHelper helper;

    LongPressChecker(LongPressHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.view.getParent() != null && helper.view.hasWindowFocus() && !helper.triggered) {
            if (helper.view.performLongClick()) {
                helper.view.setPressed(false);
                helper.triggered = true;
            }
        }
    }
}
