/*
 * Moves the edited widget so that its bottom edge sits on the bottom edge of the setup canvas.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class AlignBottomClickListener implements View.OnClickListener {
    final PositionEditor owner;

    AlignBottomClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Example: a canvas holder 800 high and a target holder 100 high give y = 700.
        owner.setY(((SetupActivity)owner.activity).canvasWidget.getHolderView().getHeight() - owner.target.getHolderView().getHeight());

    }
}
