/*
 * A long press asks the setup activity to let the user pick another widget, so the edited widget's
 * right edge can be matched to it.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.Alignment;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

class RightLongClickListener implements View.OnLongClickListener {
    final PositionEditor owner;

    RightLongClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        ((SetupActivity)owner.activity).pickAlignTarget(Alignment.RIGHT, owner);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
