/*
 * A long press asks the setup activity to let the user pick another widget, so the edited widget's
 * top edge can be matched to it.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.Alignment;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

class TopLongClickListener implements View.OnLongClickListener {
    final PositionEditor owner;

    TopLongClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        ((SetupActivity)owner.activity).pickAlignTarget(Alignment.TOP, owner);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
