/*
 * Posted to the UI thread by ImageDownloadTask after a failed wallpaper download; it shows a long
 * network-failure toast on the task's activity.
 */
package com.calrerex.themer.share;

import android.widget.Toast;

import com.calrerex.themer.R;

class ShowNetworkFailureToast implements Runnable {
    final ImageDownloadTask task;

    ShowNetworkFailureToast(ImageDownloadTask imageDownloadTask) {
        this.task = imageDownloadTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(this.task.activity, R.string.fail_network_connection, Toast.LENGTH_LONG).show();
    }
}
