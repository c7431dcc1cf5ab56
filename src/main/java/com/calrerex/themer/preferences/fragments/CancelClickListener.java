/*
 * Negative-button handler for the save-theme dialog. It does nothing itself, so clicking only
 * dismisses the dialog, and the activity is neither finished nor given a result.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SaveThemeDialogFragment dialog;

    CancelClickListener(SaveThemeDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
    }
}
