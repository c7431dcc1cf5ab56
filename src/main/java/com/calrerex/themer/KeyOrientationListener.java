/*
 * Sends each key event to KeyEventHandler.handleKeyEventForOrientation, together with the view's
 * current configuration orientation, and returns whether the event was consumed.
 */
package com.calrerex.themer;

import android.view.KeyEvent;
import android.view.View;

class KeyOrientationListener 
implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent ke) {
        return KeyEventHandler.handleKeyEventForOrientation(v, keyCode, ke,
                v.getResources().getConfiguration().orientation);
    }
}
