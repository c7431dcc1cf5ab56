/*
 * Stores text entered for an existing FREEFORM custom property, opened from
 * ThemePropertiesFragment.onPreferenceTreeClick, as that property's new value.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.preferences.TextInputListener;

class FreeformTextListener implements TextInputListener {

    final ThemePropertiesFragment fragment;
    final CustomThemePreference preference;



    FreeformTextListener(ThemePropertiesFragment fragment, CustomThemePreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }



    @Override
    public void onTextEntered(String value) {
        // true updates the row already on screen rather than adding a second one.
        fragment.addCustomProperty(preference.getKey(), value, ThemeType.FREEFORM, true);
    }

}
