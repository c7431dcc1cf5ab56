/*
 * Completes the text branch of the new-property dialog: the entered text becomes a new FREEFORM
 * property named by the dialog's propertyName, then the dialog closes.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.preferences.TextInputListener;

class TextTypeCallback implements TextInputListener {

    final PropertyTypeChangeListener typeChangeListener;



    TextTypeCallback(PropertyTypeChangeListener typeChangeListener) {
        this.typeChangeListener = typeChangeListener;
    }



    @Override
    public void onTextEntered(String value) {
        // false adds a new row to the screen instead of updating an existing one.
        typeChangeListener.dialog.fragment.addCustomProperty(typeChangeListener.dialog.propertyName, value, ThemeType.FREEFORM, false);
        typeChangeListener.dialog.dismiss();
    }

}
