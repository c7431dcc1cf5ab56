/*
 * Completes the color branch of the new-property dialog: the picked color becomes a new custom
 * property named by the dialog's propertyName, then the dialog closes.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class ColorTypeCallback implements ColorPickerListener {

    final PropertyTypeChangeListener typeChangeListener;



    ColorTypeCallback(PropertyTypeChangeListener typeChangeListener) {
        this.typeChangeListener = typeChangeListener;
    }



    @Override
    public void onColorPicked(int newColor) {
        String color = "#" + Integer.toHexString(newColor);
        // propertyName was set by PropertyTypeChangeListener when the type was chosen; false makes
        // the fragment add a new row instead of updating one.
        typeChangeListener.dialog.fragment.addCustomProperty(typeChangeListener.dialog.propertyName, color, ThemeType.COLOR, false);
        typeChangeListener.dialog.dismiss();
    }

}
