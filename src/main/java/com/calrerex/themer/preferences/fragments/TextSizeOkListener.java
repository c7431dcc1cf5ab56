/*
 * Applies the typed text size to the fragment under the key captured when the dialog was built,
 * then closes the dialog.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;
import android.widget.EditText;

class TextSizeOkListener implements View.OnClickListener {

    final TextSizeDialogFragment dialog;
    final String propertyName;
    final EditText input;



    TextSizeOkListener(TextSizeDialogFragment dialog, String propertyName, EditText input) {
        this.dialog = dialog;
        this.propertyName = propertyName;
        this.input = input;
    }



    @Override
    public void onClick(View v) {
        // setTextSizePreference parses the text with Integer.valueOf, so it must be a decimal
        // integer such as "14".
        dialog.fragment.setTextSizePreference(propertyName, input.getText().toString());
        dialog.dismiss();
    }

}
