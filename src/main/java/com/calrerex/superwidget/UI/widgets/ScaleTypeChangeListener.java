/*
 * Maps the scale-type radio choice to the cover view's numeric scale type.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;

class ScaleTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ImageSourcePicker owner;

    ScaleTypeChangeListener(ImageSourcePicker widget) {
        owner = widget;

    }

    public void onCheckedChanged(RadioGroup group, int id) {
        // The scale button writes 0, and any other id, including clip, writes 1.
        if (id == IdRes.scaletype_scale)
            owner.imageSettings.setScaleType(0);
        else
            owner.imageSettings.setScaleType(1);
    }
}
