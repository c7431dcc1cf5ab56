/*
 * Runs on the fragment's handler thread after loading finishes and attaches the app list adapter.
 */
package com.calrerex.themer.ui;

class AppRefreshTask implements Runnable {
    final AppLoadTask loadTask;

    AppRefreshTask(AppLoadTask appLoadTask) {
        loadTask = appLoadTask;
    }

    public void run() {
        loadTask.handler.fragment.setupAdapter();
    }
}
