/*
 * Opens the general settings screen when tapped. Unlike the advanced entry, it starts the activity
 * from the fragment with no request code, so no result reaches the slide-out activity.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.preferences.ThemerSettingActivity;

class GeneralSettingsClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    GeneralSettingsClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        Intent intent = (new Intent()).setClass(fragment.getActivity(), ThemerSettingActivity.class);
        fragment.startActivity(intent);
    }
}
