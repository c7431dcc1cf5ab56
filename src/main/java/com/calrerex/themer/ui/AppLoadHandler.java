/*
 * On message 1 it starts a new thread that runs AppLoadTask, and it ignores any other message. It
 * uses the looper of the thread that constructs it.
 */
package com.calrerex.themer.ui;

import android.os.Handler;
import android.os.Message;

class AppLoadHandler extends Handler {
    final LauncherAppsFragment fragment;
    AppLoadHandler(LauncherAppsFragment launcherAppsFragment) {
        super();
        fragment = launcherAppsFragment;
    }

    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                new Thread(new AppLoadTask(this)).start();
        }
    }
}
