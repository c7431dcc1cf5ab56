/*
 * Background job started by ShareActivity.shareTheme that downloads a theme's wallpaper into the
 * beauty-shot file. On success it posts ShareLaunchRunnable to the UI thread; on failure it posts
 * ShowNetworkFailureToast, which reads the activity back from this task.
 */
package com.calrerex.themer.share;

import android.app.Activity;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;

final class ImageDownloadTask implements Runnable {
    final Activity activity;
    final Theme theme;
    final File targetFile;
    final String url;

    ImageDownloadTask(String str, File file, Activity activity, Theme theme) {
        this.url = str;
        this.targetFile = file;
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void run() {
        try {
            ThemerApiClient.getInstance().downloadWallpaper(this.url, this.targetFile);
        } catch (Exception e) {
            Logger.logError("ShareActivity", "error", e);
        }
        // Goes ahead only when the file exists and holds at least 5 bytes; a missing file or one
        // of 0 to 4 bytes counts as a network failure.
        if (this.targetFile.exists() && (!this.targetFile.exists() || this.targetFile.length() >= 5)) {
            this.activity.runOnUiThread(new ShareLaunchRunnable(this));
        } else {
            this.activity.runOnUiThread(new ShowNetworkFailureToast(this));
        }
    }
}
