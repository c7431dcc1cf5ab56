/*
 * When the theme API client is enabled, checks whether the current theme's wallpaper image is
 * present and, if not, starts a background download of the theme's extra wallpaper. The current
 * theme id stored in shared preferences selects an entitlement.json in the my-themes directory,
 * and Gson parses it into a Theme. That Theme's id names the local PNG in the wallpaper directory,
 * and its extraWallpaper field gives the download URL.
 */
package com.calrerex.themer;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;
import java.io.FileReader;

class EntitlementLoader implements Runnable {
    final Launcher launcher;
    EntitlementLoader(Launcher launcher) {
        this.launcher = launcher;
    }
    public void run() {
        if (ThemerApiClient.getInstance().isEnabled()) {
            // Read the current theme's details from entitlement.json
            SharedPreferences prefs = launcher.getSharedPreferences(PrefsNames.getPrefsName(), 4);
            String metaId = prefs.getString("current_theme", "");
            try {
                File file = new File(StorageDirs.getMyThemesDir() + "/" + metaId + "/entitlement.json");
                if (file.exists()) {
                    FileReader reader = new FileReader(file);
                    Theme theme;
                    try {
                        Gson gson = new Gson();
                        theme = gson.fromJson(reader, Theme.class);
                    } finally {
                        reader.close();
                    }

                    String themeId = theme.getId();

                    String extraWallpaper = theme.extraWallpaper;

                    File wallpaperFile = new File(StorageDirs.getWallpaperDir() + "/" + themeId + ".png");

                    // A file that is missing or under 5 bytes counts as absent; for example, a
                    // 0-byte file triggers a fresh download.
                    if (!wallpaperFile.exists() ||
                            (wallpaperFile.exists() && wallpaperFile.length() < 5)) {
                        //Download it instead.
                        if (extraWallpaper != null && !extraWallpaper.isEmpty()) {
                            // The download runs on a new thread, so run() returns without waiting
                            // for it.
                            new Thread(new EntitlementImageDownloader(this, extraWallpaper, wallpaperFile)).start();
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while reading or parsing the JSON, including a parse that leaves
                // theme null, is logged here, and the run ends without starting a download.
                Logger.logError("Launcher", "error when getting stuff from entitlement from entitlement.json", e);
            }
        }
    }
}
