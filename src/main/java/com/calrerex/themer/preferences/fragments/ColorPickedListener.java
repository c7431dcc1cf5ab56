/*
 * Handles a picked navigation bar color: it commits the color under the navigation bar color key
 * through the owner fragment's editor, then gives the owner's color preference the new value and a
 * hex summary.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class ColorPickedListener implements ColorPickerListener {

    final NotificationBarFragment owner;

    ColorPickedListener(NotificationBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.editor.putInt("com.calrerex.themer.navigation_bar_color", color).commit();
        owner.navigationColorPref.setColor(color);
        owner.navigationColorPref.setSummary("0x" + Integer.toHexString(color));

    }
}
