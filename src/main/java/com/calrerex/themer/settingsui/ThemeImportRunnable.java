/*
 * Prepares a theme for import in the temporary download directory. It copies zipFile to jsonFile,
 * writes the entitlement as entitlement.json, and unzips <themeId>.zip from that directory.
 * Finally it calls the callback's onResult with null.
 */
package com.calrerex.themer.settingsui;

import java.io.File;
import java.io.IOException;

import com.google.gson.Gson;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.backup.ZipUtils;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.Theme;

class ThemeImportRunnable implements Runnable {
    final ThemeViewerActivity activity;
    final File zipFile;
    final File jsonFile;
    final Theme entitlement;
    final ApiCallback callback;

    ThemeImportRunnable(ThemeViewerActivity activity, File zipFile, File jsonFile, Theme entitlement, ApiCallback callback) {
        this.activity = activity;
        this.zipFile = zipFile;
        this.jsonFile = jsonFile;
        this.entitlement = entitlement;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A failed copy only dismisses the activity's dialog, if there is one; the steps below
            // still run.
            FileUtils.copyFile(zipFile, jsonFile);
        } catch (IOException e) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        }
        try {
            FileUtils.writeText(StorageDirs.getTmpDownloadDir() + "/entitlement.json", new Gson().toJson(entitlement));
        } catch (IOException e2) {
            // A failed entitlement write is only logged; unzipping continues.
            Logger.logError(ThemeViewerActivity.LOG_TAG, "error creating entitlement", e2);
        }
        ZipUtils.unzipFile(StorageDirs.getTmpDownloadDir(), "/" + entitlement.themeId + ".zip", StorageDirs.getTmpDownloadDir());
        // onResult(null) is called at the end of every run, even when a step above failed.
        callback.onResult(null);
    }
}
