/*
 * Builds every app storage path as a string from one root on external storage. initDirectories
 * creates the whole tree once, and a few helpers clean the temporary, export and theme cache
 * folders. Path getters only join strings and never touch the file system, so a caller can rely on
 * a folder existing only after initDirectories has run. appDataDir is the only state, and it is
 * set during initDirectories.
 */
package com.calrerex.themer.storage;

import android.content.Context;
import android.os.Environment;

import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used to manage directory structures.
 * 
 * ONLY THESE METHODS SHOULD BE USED TO GET ANY DIRS!!!!!!!!! DO NOT USE ANY STRINGS LIKE:
 * Environment.getExternalStorageDirectory() + "/abc/def";
 * 
 */
public class StorageDirs {

    private static final String LOG_TAG = StorageDirs.class.getSimpleName();

    /**
     * The root is computed on every call from Environment.getExternalStorageDirectory(), and each
     * derived path is recomputed with it.
     */
    public static String getThemerRoot() {
        return Environment.getExternalStorageDirectory() + "/CalreRex/Themer";
    }

    public static String getExportedZipDir() {
        return getThemerRoot() + "/Exported/zip";
    }

    public static String getExportedThumbsDir() {
        return getThemerRoot() + "/Exported/thumbs";
    }

    public static String getUploadTempDir() {
        return getThemerRoot() + "/UploadThemeTemp";
    }

    public static String getStoreCacheDir() {
        return getThemerRoot() + "/StoreCache";
    }

    public static String getThemeCacheDir() {
        return getThemerRoot() + "/ThemeCache";
    }

    public static String getWidgetPreviewCacheDir() {
        return getThemerRoot() + "/WidgetPreviewCache";
    }

    /**
     * Unlike the other folders, the wallpaper folder sits beside the root rather than inside it,
     * and its name contains a space.
     */
    public static String getWallpaperDir() {
        return Environment.getExternalStorageDirectory() + "/CalreRex/Themer Wallpaper";
    }

    public static String getBeautyShotsDir() {
        return getThemerRoot() + "/BeautyShots";
    }

    public static String getStoreImageCacheDir() {
        return getThemerRoot() + "/StoreImageCache";
    }

    public static String getSavedThemesDir() {
        return getThemerRoot() + "/SavedThemes";
    }

    public static String getMyThemesDir() {
        return getThemerRoot() + "/MyThemes";
    }

    public static String getTmpDir() {
        return getThemerRoot() + "/tmp";
    }

    public static String getTmpDownloadDir() {
        return getThemerRoot() + "/tmp_dl";
    }

    public static String getTmpWallpaperDir() {
        return getThemerRoot() + "/tmpWallpaper";
    }

    public static String getPrefsDir() {
        return getThemerRoot() + "/prefs";
    }

    /**
     * Null until initDirectories runs, so getAppDataDir returns null before then.
     */
    static String appDataDir;

    /**
     * Nested inside the prefs folder; initDirectories creates it right after its parent.
     */
    public static String getFolderIconCacheDir() {
        return getPrefsDir() + "/themerfoldericoncache";
    }

    public static String getAppDataDir() {
        return appDataDir;
    }

    /**
     * Creates the root first and then every folder the getters name. It then records the app's
     * private data directory, initialises the widget libraries and writes a no-media marker in the
     * root; a failure writing that marker is only logged.
     */
    public static void initDirectories(Context c) {
        FileUtils.ensureDirectory(getThemerRoot());
        FileUtils.ensureDirectory(getMyThemesDir());
        FileUtils.ensureDirectory(getTmpDir());
        FileUtils.ensureDirectory(getTmpWallpaperDir());
        FileUtils.ensureDirectory(getExportedZipDir());
        FileUtils.ensureDirectory(getExportedThumbsDir());
        FileUtils.ensureDirectory(getPrefsDir());
        FileUtils.ensureDirectory(getFolderIconCacheDir());
        FileUtils.ensureDirectory(getStoreCacheDir());
        FileUtils.ensureDirectory(getStoreImageCacheDir());
        FileUtils.ensureDirectory(getUploadTempDir());
        FileUtils.ensureDirectory(getTmpDownloadDir());
        FileUtils.ensureDirectory(getThemeCacheDir());
        FileUtils.ensureDirectory(getWallpaperDir());
        FileUtils.ensureDirectory(getBeautyShotsDir());
        FileUtils.ensureDirectory(getWidgetPreviewCacheDir());
        FileUtils.ensureDirectory(getSavedThemesDir());

        appDataDir = c.getApplicationInfo().dataDir;

        SuperWidgetApp.initLibraries(c);
        try {
            FileUtils.createNoMediaFile(getThemerRoot());
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "error", e);
        }
    }

    public static void resetTmpDir() {
        // Moves the tmp dir aside, deletes it and recreates it empty
        File tmpDir = new File(StorageDirs.getTmpDir());
        // A missing tmp folder is simply created, since there is nothing to clear.
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
            return;
        }
        // When a plain file sits at the tmp path, it is left in place; the exception is created
        // and caught on the spot, and only its stack trace is printed.
        if (!tmpDir.isDirectory()) {
            FileNotFoundException ex;
            try {
                ex = new FileNotFoundException("Please pass a dir to delete");
                throw ex;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            File destFile = new File(StorageDirs.getTmpDir() + "_old");
            // Renaming first frees the tmp path, so a fresh empty folder can be created there
            // while the old contents are deleted from the "tmp_old" sibling.
            tmpDir.renameTo(destFile);
            FileUtils.deleteRecursive(destFile);
            File newTmpDir = new File(StorageDirs.getTmpDir());
            newTmpDir.mkdirs();
        }
    }

    /**
     * Lists the names in the export folder except "default.zip", sorted with the locale Collator;
     * "b.zip", "a.zip" and "default.zip" give "a.zip", "b.zip". If the folder cannot be listed,
     * list gives null and sort throws, and the catch lists again and returns that null. After any
     * other failure, the catch returns the filtered names unsorted.
     */
    public static String[] listExportedZips() {
        String[] themeNames;
        try {
            themeNames = new File(getExportedZipDir()).list();
            if (themeNames != null) {
                List<String> themeList = new ArrayList<String>(Arrays.asList(themeNames));
                themeList.removeAll(Arrays.asList("default.zip"));
                themeNames = themeList.toArray(new String[0]);
            }
            Arrays.sort(themeNames, Collator.getInstance());
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "error", e);
            themeNames = new File(getExportedZipDir()).list();
            if (themeNames != null) {
                List<String> themeList = new ArrayList<String>(Arrays.asList(themeNames));
                themeList.removeAll(Arrays.asList("default.zip"));
                themeNames = themeList.toArray(new String[0]);
            }
        }
        return themeNames;
    }

    /**
     * Deletes everything inside ThemeCache but keeps the folder itself; a missing folder means
     * nothing is done, and errors are logged.
     */
    public static void clearThemeCache() {
        try {
            File cacheDir = new File(StorageDirs.getThemeCacheDir());
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                FileUtils.deleteContents(cacheDir.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.logError(LOG_TAG, "error", e);
        }
    }
}
