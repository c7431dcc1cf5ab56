/*
 * Creates, locates and deletes per-theme and per-widget folders under StorageDirs paths. Each
 * widget's in-use theme sits in in_use/<appWidgetId>/sw.theme.
 */
package com.calrerex.superwidget.storage;

import android.content.Context;
import android.text.TextUtils;

import com.calrerex.themer.FileUtils;

import java.io.File;

public class ThemeFiles {
    private static boolean initialized = true;

    public static String createUserDir(Context context, String themeName) {
        String path = StorageDirs.getUserThemesDirPath(context);
        // An empty name becomes the current time in milliseconds, giving a fresh folder for each
        // call.
        if (TextUtils.isEmpty(themeName)) {
            themeName = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(path, themeName);
        dir.mkdirs();
        return dir.getPath();

    }

    public static String createInUseDir(Context context, String id) {
        String path = StorageDirs.getInUseDirPath(context);
        // Null when the external root is unavailable.
        if (path == null) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(path, id);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Removes the widget's whole in-use folder, theme file included.
     */
    public static void deleteInUseTheme(Context context, int appWidgetId) {
        FileUtils.deleteRecursive(new File(StorageDirs.getInUseDirPath(context), String
                .valueOf(appWidgetId)));
    }

    /**
     * Only builds the path; the file may not exist, and nothing is created.
     */
    public static File getInUseThemeFile(Context context, int appWidgetId) {
        String inUseDirPath = StorageDirs.getInUseDirPath(context);
        if (inUseDirPath == null) {
            return null;
        }
        String themeDirPath = inUseDirPath + "/" + String.valueOf(appWidgetId);
        return new File(themeDirPath, "sw.theme");
    }

}
