/*
 * Ends the pull-to-refresh animation through the owning fragment's refresher;
 * ThemeStoreRefreshRunnable posts it with a 1.5-second delay.
 */
package com.calrerex.themer.settingsui;

class ThemeStoreRefreshDelayRunnable implements Runnable {

    final ThemeStoreRefreshRunnable parent;

    ThemeStoreRefreshDelayRunnable(ThemeStoreRefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.refresher.finishRefresh();
    }
}
