/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button index was
 * pressed.
 */
package com.calrerex.themer.settingsui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ThemeViewerActivity activity;

    DismissClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
