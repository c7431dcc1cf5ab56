/*
 * Starts theme loading: message 1 runs a ThemeLoadRunnable on a new thread, and any other message
 * is ignored.
 */
package com.calrerex.superwidget.UI.Setup;

import android.os.Handler;
import android.os.Message;

class ThemeLoadHandler extends Handler {

    final ThemesFragment host;

    ThemeLoadHandler(ThemesFragment themesfragment) {
        host = themesfragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        // Each message 1 starts its own thread, so repeated messages produce separate loads.
        case 1:
            (new Thread(new ThemeLoadRunnable(this))).start();
            break;
        }
    }
}
