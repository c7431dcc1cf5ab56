/*
 * Broadcast receiver whose onReceive ignores every intent, so registering it only makes the app a
 * receiver.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaEventReceiver extends BroadcastReceiver {
    public MediaEventReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // intentionally does nothing
    }
}
