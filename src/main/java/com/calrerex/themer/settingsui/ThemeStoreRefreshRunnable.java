/*
 * Runs on the UI thread after a load finishes. It schedules ThemeStoreRefreshDelayRunnable 1500 ms
 * later on a Handler bound to that thread's looper.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;

class ThemeStoreRefreshRunnable implements Runnable {

    final ThemeStoreFragment fragment;

    ThemeStoreRefreshRunnable(ThemeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new ThemeStoreRefreshDelayRunnable(this), 1500);
    }
}
