/*
 * Opens the Settings activity for a result when its sliding-menu entry is tapped.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.preferences.Settings;

class AdvancedSettingsClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    AdvancedSettingsClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        Intent intent = (new Intent()).setClass(fragment.getActivity(), Settings.class);
        // The activity is started through the host activity, not the fragment, so that activity's
        // onActivityResult sees request code 60 and any doBackup extra.
        fragment.getActivity().startActivityForResult(intent, 60);
    }
}
