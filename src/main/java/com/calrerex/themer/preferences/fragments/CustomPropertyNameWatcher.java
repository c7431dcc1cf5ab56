package com.calrerex.themer.preferences.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;

/**
 * Follows the new property's name: the type choices are enabled once a name is typed, and the name
 * is kept for the editor of the chosen type.
 */
class CustomPropertyNameWatcher implements TextWatcher {
    final CustomPropertyDialogFragment dialog;
    final RadioGroup propertyTypes;

    CustomPropertyNameWatcher(CustomPropertyDialogFragment dialog, RadioGroup propertyTypes) {
        this.dialog = dialog;
        this.propertyTypes = propertyTypes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString().trim();
        dialog.propertyName = name;
        dialog.setChildrenEnabled(propertyTypes, !name.isEmpty());
    }
}
