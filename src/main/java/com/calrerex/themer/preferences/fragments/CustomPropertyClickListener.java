/*
 * Opens the dialog for creating a new custom property when the action bar add view, wired in
 * ThemePropertiesFragment.onCreate, is clicked.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class CustomPropertyClickListener implements View.OnClickListener {

    final ThemePropertiesFragment fragment;



    CustomPropertyClickListener(ThemePropertiesFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        CustomPropertyDialogFragment dialog = new CustomPropertyDialogFragment(fragment);
        // The target fragment lets the dialog recover its owner in onCreateDialog after it is
        // recreated through the no-argument constructor.
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getFragmentManager(), "Custom Property Dialog");
    }

}
