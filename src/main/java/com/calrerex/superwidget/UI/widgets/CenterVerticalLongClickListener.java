/*
 * A long press asks the setup activity to let the user pick a widget to centre the edited widget
 * on vertically. Returning true consumes the press.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.Alignment;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

class CenterVerticalLongClickListener implements View.OnLongClickListener {
    final PositionEditor owner;

    CenterVerticalLongClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        ((SetupActivity)owner.activity).pickAlignTarget(Alignment.CENTER_VERTICAL, owner);
        return true;
    }
}
