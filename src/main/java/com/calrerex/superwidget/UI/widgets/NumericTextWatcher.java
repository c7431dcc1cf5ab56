/*
 * Applies typed battery-thickness text to the battery view and selects the hollow-battery option.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;

class NumericTextWatcher implements TextWatcher {
    final BatteryWidget owner;
    final RadioGroup group;

    NumericTextWatcher(BatteryWidget widget, RadioGroup radiogr) {
        owner = widget;
        group = radiogr;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // For example, "5" sets a thickness of 5. Text that is not an integer throws, and the
            // exception is ignored.
            owner.batteryView.setThickness(Integer.valueOf(s.toString()));
            // Reached only after a successful parse, so invalid text leaves the radio selection as
            // it was.
            group.check(IdRes.rb_hollow_battery);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
