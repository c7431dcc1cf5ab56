/*
 * When run, asks the theme API client to cache the downloaded themes, and does nothing when the
 * client is disabled.
 */
package com.calrerex.themer;

import com.calrerex.themer.webapi.ThemerApiClient;

class WebSessionRunnable implements Runnable {
    final Launcher launcher;

    WebSessionRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (ThemerApiClient.getInstance().isEnabled()) {
            ThemerApiClient.getInstance().cacheDownloadedThemes();
        }

    }
}
