/*
 * Dialog button handler that opens the store page for the package id given below through
 * AppLauncher, and then dismisses the dialog.
 */
package com.calrerex.themer.settingsui;

import android.content.DialogInterface;

import com.calrerex.themer.AppLauncher;

class LaunchThemerClickListener implements DialogInterface.OnClickListener {
    final ThemeViewerActivity activity;

    LaunchThemerClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppLauncher.openPlayStore(activity, "com.calrerex.themer");
        dialogInterface.dismiss();
    }
}
