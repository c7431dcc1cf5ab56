package com.calrerex.themer;

import android.view.View;

public class LongPressHelper {
    View view;
    boolean triggered;
    private LongPressChecker checker;

    /**
     * Constructor
     *
     * @param view View to check view.performLongClick on
     */
    public LongPressHelper(View view) {
        this.view = view;
    }

    /**
     * Should be called by parent view to start the longpress check
     */
    public void start() {
        // Each start clears the previous result.
        triggered = false;
        if (checker == null) {
            checker = new LongPressChecker(this);
        }
        // The checker is reused across starts and fires after the app's long-press timeout.
        view.postDelayed(checker, LauncherApplication.getLongPressTimeout());
    }

    /**
     * Should be called to cancel the current long click check every call to start
     */
    public void cancel() {
        triggered = false;
        if (checker != null) {
            // The pending check is removed; a new checker is made on the next start.
            view.removeCallbacks(checker);
            checker = null;
        }
    }

    /**
     * Called to see if the long click was triggered
     *
     * @return true if long click action happened
     */
    public boolean isTriggered() {
        return triggered;
    }
}
