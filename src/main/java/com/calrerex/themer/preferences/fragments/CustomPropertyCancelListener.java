/*
 * Closes the new-property dialog without saving anything when its cancel button is clicked.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class CustomPropertyCancelListener implements View.OnClickListener {

    final CustomPropertyDialogFragment dialog;



    CustomPropertyCancelListener(CustomPropertyDialogFragment dialog) {
        this.dialog = dialog;
    }



    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
