/*
 * Sends every key event from the view it is attached to straight to KeyEventHandler.handleKeyEvent
 * and returns that result.
 */
package com.calrerex.themer;

import android.view.KeyEvent;
import android.view.View;

class KeyForwarder implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent ke) {
        return KeyEventHandler.handleKeyEvent(v, keyCode, ke);
    }
}
