/*
 * Runnable that, when run, asks the ThemerApiClient it was given to load downloaded themes with
 * the stored callback, passing 50.
 */
package com.calrerex.themer.webapi;

class CacheRunnable implements Runnable {
    final ThemerApiClient api;
    final ApiCallback listener;

    CacheRunnable(ThemerApiClient parent, ApiCallback listener) {
        api = parent;
        this.listener = listener;
    }

    @Override
    public void run() {
        api.loadDownloadedThemes(listener, 50);
    }

}
