/*
 * Runnable that writes the viewer's current theme as JSON to entitlement.json in the temporary
 * download directory. It then starts the theme download with the given callback and
 * ProgressController, and finally sets the activity's flag for that theme.
 */
package com.calrerex.themer.settingsui;

import java.io.IOException;

import com.google.gson.Gson;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class EntitlementSaveRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final ThemerApiClient api;
    final ApiCallback callback;
    final ProgressController entitlement;

    EntitlementSaveRunnable(ThemeViewerActivity activity, ThemerApiClient api, ApiCallback callback, ProgressController entitlement) {
        this.activity = activity;
        this.api = api;
        this.callback = callback;
        this.entitlement = entitlement;
    }

    @Override
    public void run() {
        try {
            // A failed write is only logged; the download below still runs.
            FileUtils.writeText(StorageDirs.getTmpDownloadDir() + "/entitlement.json", new Gson().toJson(activity.theme));
        } catch (IOException e) {
            Logger.logError(ThemeViewerActivity.LOG_TAG, "error creating entitlement", e);
        }
        api.downloadTheme(activity.theme.themeId, callback, entitlement, activity.theme);
        // Runs as soon as downloadTheme returns, using the same theme object that was serialized
        // above.
        activity.setFlag(activity.theme);
    }
}
