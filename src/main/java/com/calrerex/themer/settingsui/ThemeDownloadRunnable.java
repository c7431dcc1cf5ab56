/*
 * Runnable that downloads a theme's wallpaper into the given file, then creates a MediaScanClient
 * for that file.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.MediaScanClient;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;

class ThemeDownloadRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final String themeId;
    final File file;

    ThemeDownloadRunnable(ThemeViewerActivity activity, String themeId, File file) {
        this.activity = activity;
        this.themeId = themeId;
        this.file = file;
    }

    @Override
    public void run() {
        // Any exception from either step is logged and swallowed, so a failed download skips the
        // media scan without stopping the thread.
        try {
            ThemerApiClient.getInstance().downloadWallpaper(themeId, file);
            new MediaScanClient(activity, file);
        } catch (Exception e) {
            Logger.logError(ThemeViewerActivity.LOG_TAG, "error", e);
        }
    }
}
