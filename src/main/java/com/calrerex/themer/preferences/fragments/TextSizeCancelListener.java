/*
 * Closes the text size dialog without storing anything when its cancel button is clicked.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class TextSizeCancelListener implements View.OnClickListener {

    final TextSizeDialogFragment dialog;



    TextSizeCancelListener(TextSizeDialogFragment dialog) {
        this.dialog = dialog;
    }



    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
