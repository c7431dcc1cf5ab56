/*
 * Applies a picked color to one of the fixed theme color preferences: it stores the raw int under
 * the preference's key through the fragment's shared editor, then refreshes the swatch and
 * summary.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class ColorPreferenceListener implements ColorPickerListener {

    final ThemePropertiesFragment fragment;
    final ColorPreference preference;



    ColorPreferenceListener(ThemePropertiesFragment fragment, ColorPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }



    @Override
    public void onColorPicked(int newColor) {
        fragment.prefsEditor.putInt(preference.getKey(), newColor).commit();
        preference.setColor(newColor);
        // The summary uses the same "0x" plus lowercase hex form as bindPreferenceValues, e.g.
        // 0xFF336699 shows "0xff336699".
        preference.setSummary("0x" + Integer.toHexString(newColor));
    }

}
