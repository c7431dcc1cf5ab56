/*
 * Copies a row's checkbox state into its ResolvedMediaApp, stores the app back at the row's
 * position in the activity's list, and flags the activity's result as changed.
 */
package com.calrerex.themer.music.mediamanager;

import android.widget.CompoundButton;

class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter adapter;
    final ResolvedMediaApp app;
    final int position;

    AppCheckListener(AppListAdapter adapter, ResolvedMediaApp app, int position) {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        app.setEnabled(isChecked);
        adapter.activity.mediaAppList.set(position, app);
        adapter.activity.resultChanged = true;
    }
}
