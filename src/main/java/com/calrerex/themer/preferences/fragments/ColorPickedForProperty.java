/*
 * Writes a color chosen in the picker back to an existing COLOR custom property of the fragment,
 * as a "#"-prefixed lowercase hex string.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class ColorPickedForProperty implements ColorPickerListener {

    final ThemePropertiesFragment fragment;
    final CustomThemePreference preference;



    ColorPickedForProperty(ThemePropertiesFragment fragment, CustomThemePreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }



    @Override
    public void onColorPicked(int newColor) {
        // Passing true updates the row already on screen; e.g. 0xFF336699 is saved as "#ff336699".
        fragment.addCustomProperty(preference.getKey(), "#" + Integer.toHexString(newColor), ThemeType.COLOR, true);
    }

}
