/*
 * Implements ServiceConnection for MediaAppService; neither callback reads the binder or component
 * name or changes any state.
 */
package com.calrerex.themer.music.mediamanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MediaServiceConnection implements ServiceConnection {
    final MediaAppService service;

    MediaServiceConnection(MediaAppService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
