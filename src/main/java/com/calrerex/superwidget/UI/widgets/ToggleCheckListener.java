/*
 * Turns the time-format option in the owning widget's time settings on or off to match the
 * checkbox.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimeFormatWidget owner;

    ToggleCheckListener(TimeFormatWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.timeSettings.setOptionEnabled(isChecked);
    }
}
