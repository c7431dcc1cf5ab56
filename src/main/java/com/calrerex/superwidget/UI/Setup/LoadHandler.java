/*
 * Starts the icon directory load on a new thread when message 1 arrives; other message codes are
 * ignored.
 */
package com.calrerex.superwidget.UI.Setup;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final IconBrowserFragment fragment;

    LoadHandler(IconBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            (new Thread(new LoadListRunnable(this))).start();
            break;
        }
    }
}
