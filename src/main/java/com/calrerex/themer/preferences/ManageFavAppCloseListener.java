/*
 * Closes the favourite app screen on click. Ticks already live in activity.apps, so nothing else
 * is saved here.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class ManageFavAppCloseListener implements View.OnClickListener {

    final ManageFavAppActivity activity;

    ManageFavAppCloseListener(final ManageFavAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
