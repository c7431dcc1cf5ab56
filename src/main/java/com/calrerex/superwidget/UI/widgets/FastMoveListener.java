/*
 * Sets the editor's nudge step to 10 while the fast-movement box is checked and to 1 when it is
 * not.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class FastMoveListener implements CompoundButton.OnCheckedChangeListener {
    final PositionEditor owner;

    FastMoveListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked)
            owner.step = 10;
        else
            owner.step = 1;
    }
}
