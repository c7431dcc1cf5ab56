/*
 * Moves the edited widget so that its right edge meets the right edge of the setup canvas.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class AlignRightClickListener implements View.OnClickListener {
    final PositionEditor owner;

    AlignRightClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Example: a canvas holder 480 wide and a target holder 120 wide give x = 360.
        owner.setX(((SetupActivity)owner.activity).canvasWidget.getHolderView().getWidth() - owner.target.getHolderView().getWidth());
    }
}
