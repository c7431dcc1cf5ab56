/*
 * Applies a typed X value to the edited widget when the user triggers an editor action on the X
 * field.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.KeyEvent;
import android.widget.TextView;

class PositionXEditorListener implements TextView.OnEditorActionListener {
    final PositionEditor owner;

    PositionXEditorListener(PositionEditor owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives x 42; only target moves, never the
            // selection.
            owner.setX(Integer.valueOf(view.getText().toString().trim()));
        } catch (NumberFormatException e) {
            // Text is not a whole number; leave the position unchanged
        }
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}
