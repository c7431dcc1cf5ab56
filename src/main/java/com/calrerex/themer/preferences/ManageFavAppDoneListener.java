/*
 * Finishes the favourite app screen on click, the same action as ManageFavAppCloseListener, with
 * no separate save step.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class ManageFavAppDoneListener implements View.OnClickListener {

    final ManageFavAppActivity activity;

    ManageFavAppDoneListener(final ManageFavAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
