/*
 * Click handler that finishes the given ThemerBaseActivity; it is used for the header bar's back
 * control.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ThemerBaseActivity activity;
    BackClickListener(ThemerBaseActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.finish();
    }

}
