/*
 * Opens ShareActivity for a downloaded theme image. It passes the download task's target file path
 * and the theme's name, id, slug and full wallpaper URL as extras.
 */
package com.calrerex.themer.share;

import android.content.Intent;

import com.calrerex.themer.webapi.ThemerApiClient;

class ShareLaunchRunnable implements Runnable {
    final ImageDownloadTask source;

    ShareLaunchRunnable(ImageDownloadTask imageDownloadTask) {
        this.source = imageDownloadTask;
    }

    public void run() {
        // The wallpaper URL is the CDN base joined directly to theme.wallpaper, with no separator
        // added between the two.
        Intent launcherIntent = new Intent(source.activity, ShareActivity.class)
                .putExtra("themeImagePath", source.targetFile.getAbsolutePath())
                .putExtra("themeName", source.theme.name)
                .putExtra("themeImageURL", ThemerApiClient.getInstance().getCdnUrl() + source.theme.wallpaper)
                .putExtra("themeId", source.theme.themeId)
                .putExtra("themeSlugName", source.theme.slugName);
        source.activity.startActivity(launcherIntent);
    }
}
