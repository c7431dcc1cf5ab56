/*
 * Loads launcher activities on its own thread, then posts AppRefreshTask back to the fragment's
 * handler so the adapter is attached there.
 */
package com.calrerex.themer.ui;

class AppLoadTask implements Runnable {
    final AppLoadHandler handler;

    AppLoadTask(AppLoadHandler appLoadHandler) {
        handler = appLoadHandler;
    }

    public void run() {
        handler.fragment.loadActivities();
        handler.fragment.handler.post(new AppRefreshTask(this));
    }
}
