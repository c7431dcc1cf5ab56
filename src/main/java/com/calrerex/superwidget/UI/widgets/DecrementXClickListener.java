/*
 * Nudges widgets left by the editor's step: every selected widget, or only the edited widget when
 * there is no selection.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

class DecrementXClickListener implements View.OnClickListener {
    final PositionEditor owner;

    DecrementXClickListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedWidgets != null) {
            for (MCSViewAbstract v : owner.selectedWidgets) {
                // The target switches to each widget in turn and stays on the last one; an empty
                // list moves nothing.
                owner.target = v;
                owner.decrementX();
            }
        } else {
            owner.decrementX();
        }
    }
}
