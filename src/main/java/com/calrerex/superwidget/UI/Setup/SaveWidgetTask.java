/*
 * Writes a widget theme to disk and then finishes setup. It optionally saves a PNG thumbnail,
 * writes the JSON in compact and indented form, and copies the directory to an in-use directory
 * named after the app widget id. Only after all of that succeeds does it post FinishSetupRunnable
 * to the activity's handler.
 */
package com.calrerex.superwidget.UI.Setup;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

class SaveWidgetTask implements Runnable {
    final SetupActivity activity;
    /**
     * When false, no thumbnail is written even if one is given.
     */
    final boolean saveThumbnail;
    final Bitmap thumbnail;
    /**
     * The JSON files go here, while the thumbnail goes to the activity's lastSavedPath.
     */
    final String directory;
    final JSONObject json;

    SaveWidgetTask(SetupActivity activity, boolean saveThumbnail, Bitmap thumbnail, String directory, JSONObject json) {
        this.activity = activity;
        this.saveThumbnail = saveThumbnail;
        this.thumbnail = thumbnail;
        this.directory = directory;
        this.json = json;
    }

    @Override
    public void run() {
        // saving thumbnail if there is any
        FileOutputStream outStream = null;
        if (saveThumbnail) {
            if (thumbnail != null) {
                try {
                    File outfile = new File(activity.lastSavedPath, "thumb.png");
                    // createNewFile does nothing if the file already exists, and FileOutputStream
                    // truncates the file anyway.
                    outfile.createNewFile();
                    outStream = new FileOutputStream(outfile);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                } catch (Exception e) {
                    // A failed thumbnail is only logged, and the theme files are still written.
                    Log.e("SetupActivity", "saveWidgetFileAndFinish()::error while saving thumbnail", e);
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            } else {
                Logger.logDebug("SetupActivity", "saveWidgetFileAndFinish()::bitmap is null");
            }
        }
        try {
            Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
            // The compact JSON goes to sw.theme.
            FileUtils.writeText(directory + "/sw.theme", json.toString());

            // The same JSON with 2-space indentation goes to sw.theme.human.
            String jsonString = json.toString(2);
            FileUtils.writeText(directory + "/sw.theme.human", jsonString);

            if (activity.appWidgetId != -1) {
                String widgetDir = ThemeFiles.createInUseDir(activity.getApplicationContext(),
                        String.valueOf(activity.appWidgetId));
                // TextUtils.equals also handles null values; the copy is skipped when the save
                // already went to the in-use directory.
                if (!TextUtils.equals(widgetDir, directory)) {
                    FileUtils.copyDirectory(new File(directory), new File(widgetDir));
                }
            }

            activity.handler.post(new FinishSetupRunnable(this));
        } catch (Exception e) {
            // On any failure only a log line is written; FinishSetupRunnable is not posted, so the
            // activity stays open.
            Log.e("SetupActivity", "onSaveJson()::error while saving", e);
        }
    }
}
