/*
 * OK-button handler for the save-theme dialog: it returns the entered name to the hosting activity
 * as the "doBackup" extra with RESULT_OK, then finishes that activity. An empty field is returned
 * as an empty string.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

class SaveThemeClickListener implements DialogInterface.OnClickListener {

    final SaveThemeDialogFragment dialog;

    final EditText input;

    SaveThemeClickListener(SaveThemeDialogFragment dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    /**
     * The parameter named dialog hides the field, so this.dialog is needed to reach the fragment.
     */
    public void onClick(DialogInterface dialog, int id) {
        // User clicked OK button
        String name = input.getText().toString();
        this.dialog.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("doBackup", name));
        this.dialog.getActivity().finish();
    }
}
