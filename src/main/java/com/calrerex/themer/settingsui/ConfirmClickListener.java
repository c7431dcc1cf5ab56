package com.calrerex.themer.settingsui;

import android.content.DialogInterface;

/**
 * Only flags the ProgressController as cancelled. The running work must check that flag to stop.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ThemeViewerActivity activity;
    final ProgressController callback;

    ConfirmClickListener(ThemeViewerActivity activity, ProgressController callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.setCancelled(true);
    }
}
