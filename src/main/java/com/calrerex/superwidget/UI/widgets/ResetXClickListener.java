/*
 * Moves the edited widget to the canvas's left edge by setting x to 0.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class ResetXClickListener implements View.OnClickListener {
    final PositionEditor owner;

    ResetXClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setX(0);
    }
}
