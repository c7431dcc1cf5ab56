/*
 * Turns battery thickness on or off from the battery-style radio group.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;

class HollowRadioListener implements RadioGroup.OnCheckedChangeListener {
    final BatteryWidget owner;

    HollowRadioListener(BatteryWidget widget) {
        owner = widget;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Thickness is enabled only for the hollow-battery button, and any other checked id
        // disables it.
        owner.batteryView.setThicknessEnabled(checkedId == IdRes.rb_hollow_battery);
    }
}
