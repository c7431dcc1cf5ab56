package com.calrerex.analogclock.view;

import android.widget.NumberPicker;

/**
 * Refreshes the dialog's title when its picker's value changes.
 */
class NumberSizeListener implements NumberPicker.OnValueChangeListener {

    private final NumberSizeDialog dialog;

    NumberSizeListener(NumberSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.updateTitle();
    }
}
