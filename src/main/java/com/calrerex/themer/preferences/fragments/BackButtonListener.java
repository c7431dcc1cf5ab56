/*
 * Click handler that finishes its AppPreferenceActivity; the activity attaches it to the header's
 * back area on every list refresh.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final AppPreferenceActivity activity;

    BackButtonListener(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
