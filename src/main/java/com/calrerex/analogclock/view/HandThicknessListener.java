package com.calrerex.analogclock.view;

import android.widget.NumberPicker;

/**
 * Refreshes the dialog's title when its picker's value changes.
 */
class HandThicknessListener implements NumberPicker.OnValueChangeListener {

    private final HandThicknessDialog dialog;

    HandThicknessListener(HandThicknessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.updateTitle();
    }
}
