/*
 * Centres the edited widget horizontally within the setup canvas.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class CenterHorizontalClickListener implements View.OnClickListener {
    final PositionEditor owner;

    CenterHorizontalClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each width is halved by integer division first: a canvas 481 wide and a target 101 wide
        // give 240 - 50 = 190.
        owner.setX(((SetupActivity)owner.activity).canvasWidget.getHolderView().getWidth() / 2 - owner.target.getHolderView().getWidth() / 2);
    }
}
