/*
 * Wraps the activity's widget refresh in a Runnable so it can be posted to a handler.
 */
package com.calrerex.superwidget.UI.Setup;

class SetupRefreshRunnable implements Runnable {
    final SetupActivity activity;

    SetupRefreshRunnable(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshWidget();
    }
}
