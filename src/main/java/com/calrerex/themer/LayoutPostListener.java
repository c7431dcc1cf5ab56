/*
 * Posts the stored Runnable to the view's queue on every global layout pass, so it runs after the
 * callback returns; nothing here unregisters the listener.
 */
package com.calrerex.themer;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutPostListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final View view;
    final Runnable action;

    LayoutPostListener(Launcher l, View v, Runnable r) {
        launcher = l;
        view = v;
        action = r;
    }

    @Override
    public void onGlobalLayout() {
        view.post(action);
    }
}
