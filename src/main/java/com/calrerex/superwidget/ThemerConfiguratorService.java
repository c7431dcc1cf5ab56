/*
 * Copies a widget's folder under the in-use storage directory to or from a caller-given path,
 * keyed by the widget's integer id. Saving copies from the in-use folder to the path; restoring
 * copies the other way. Copy failures are logged and swallowed, so callers get no signal either
 * way.
 */
package com.calrerex.superwidget;

import android.content.Context;
import android.util.Log;

import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Copies a widget's files between its in-use storage folder and a given folder.
 */
public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {
    /*
     * Copies the widget's in-use folder to the given folder.
     */
    @Override
    protected void saveSettings(Context context, int configurationId, String targetPath) {
        Logger.logDebug("ThemerConfiguratorService", "save()::widgetId=" + configurationId + "::folderPath=" + targetPath);
        // The folder is the in-use directory plus "/" plus the id, so id 42 maps to "<in-use>/42".
        // Restore builds the same path, keeping both directions pointed at the same folder.
        final String sourceDir = StorageDirs.getInUseDirPath(context) + "/" + configurationId;
        File source = new File(sourceDir);
        File target = new File(targetPath);
        try {
            // Only IOException and IllegalArgumentException are caught. Each is logged via Log.e
            // and the method returns normally.
            FileUtils.copyDirectory(source, target);
        } catch (IOException e) {
            Log.e("ThemerConfiguratorService", "save()::error", e);
        } catch (IllegalArgumentException e) {
            Log.e("ThemerConfiguratorService", "save()::error", e);
        }

    }

    /*
     * Copies the given folder back into the widget's in-use folder.
     */
    @Override
    protected void restoreSettings(Context context, int configurationId, String targetPath) {
        Logger.logDebug("ThemerConfiguratorService", "restore()::widgetId=" + configurationId + "::folderPath=" + targetPath);
        final String sourceDir = StorageDirs.getInUseDirPath(context) + "/" + configurationId;
        // Source and target are swapped compared with save: the caller's path is read and the
        // in-use folder is written.
        File source = new File(targetPath);
        File target = new File(sourceDir);
        try {
            FileUtils.copyDirectory(source, target);
        } catch (IOException e) {
            Log.e("ThemerConfiguratorService", "restore()::error", e);
        } catch (IllegalArgumentException e) {
            Log.e("ThemerConfiguratorService", "restore()::error", e);
        }
    }

}
