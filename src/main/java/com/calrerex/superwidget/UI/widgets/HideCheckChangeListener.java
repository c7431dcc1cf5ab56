/*
 * Maps the hide checkbox to the cover view's mode value.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class HideCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ImageSourcePicker owner;

    HideCheckChangeListener(ImageSourcePicker widget) {
        owner = widget;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked writes 1 and unchecked writes 0, which matches ImageSourcePicker checking the
        // box only when the mode is 1.
        owner.imageSettings.setMode(isChecked ? 1 : 0);
    }
}
