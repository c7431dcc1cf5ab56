/*
 * Forwards each value change of a NumberPicker to its dialog's updateTitle, so that the dialog
 * title follows the picker while the user scrolls.
 */
package com.calrerex.analogclock.view;

import android.widget.NumberPicker;

/**
 * Refreshes the dialog's title when its picker's value changes.
 */
class OutlineThicknessListener implements NumberPicker.OnValueChangeListener {

    private final OutlineThicknessDialog dialog;

    OutlineThicknessListener(OutlineThicknessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.updateTitle();
    }
}
