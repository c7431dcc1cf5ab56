package com.calrerex.themer;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.wallpaper.WallpaperPreloader;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;

class EntitlementImageDownloader implements Runnable {
    final EntitlementLoader parent;
    final String url;
    final File file;

    EntitlementImageDownloader(EntitlementLoader entitlementLoader, String s, File f) {
        parent =entitlementLoader;
        url = s;
        file = f;
    }

    @Override
    public void run() {
        // Runs on its own thread. If the download throws, MediaScanClient is never created, the
        // wallpapers are not loaded again and the error is only logged.
        try {
            ThemerApiClient.getInstance().downloadWallpaper(url, file);
            new MediaScanClient(parent.launcher, file);
            // the pages that fall back on the theme's picture show it now
            new WallpaperPreloader().run();
        } catch (Exception e) {
            Logger.logError("Launcher", "error", e);
        }
    }

}
