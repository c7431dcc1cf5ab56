/*
 * Moves the edited widget to the canvas's top edge by setting y to 0.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class ResetYClickListener implements View.OnClickListener {
    final PositionEditor owner;

    ResetYClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setY(0);
    }
}
