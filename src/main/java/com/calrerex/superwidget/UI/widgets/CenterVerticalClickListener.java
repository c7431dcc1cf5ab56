/*
 * Centres the edited widget vertically within the setup canvas.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class CenterVerticalClickListener implements View.OnClickListener {
    final PositionEditor owner;

    CenterVerticalClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each height is halved separately by integer division: a canvas 800 high and a target 99
        // high give 400 - 49 = 351.
        owner.setY(((SetupActivity)owner.activity).canvasWidget.getHolderView().getHeight() / 2 - owner.target.getHolderView().getHeight() / 2);
    }
}
