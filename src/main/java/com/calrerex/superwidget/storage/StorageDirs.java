/*
 * Resolves the widget's storage directories, creating them on first use and caching each path in a
 * static field. One root comes from getExternalRootDirectoryPath, which is the app's external
 * files directory from API 9 onward and a fixed folder on shared external storage before that.
 * That root holds themes/user and in_use. getUserDirPath always uses the fixed shared folder, and
 * it holds weather_icons and custom_fonts. Roots get a .nomedia marker so media scanners skip
 * them. Getters return null while the external root is unavailable, and listings return null when
 * a directory can't be read.
 */
package com.calrerex.superwidget.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class StorageDirs {

    /**
     * Each path field is set on the first successful resolve and then reused for the life of the
     * process.
     */
    private static String rootPathInternal = null;
    private static String rootPathExternal = null;
    private static String userPathExternal = null;
    private static String cachedExternalRoot = null;
    private static String userThemesPath = null;
    private static String inUsePath = null;
    private static String weatherIconsPath = null;
    private static String customFontsPath = null;
    /**
     * Stateless, so one instance serves every listing.
     */
    private static final FileFilter directoryFilter = new DirectoryFilter();

    /**
     * Resolves the same directory as getRootDirPathExternal. A null result is not cached, so the
     * next call tries again.
     */
    public static String getRootDirPathInternal(Context context) {
        if (rootPathInternal != null) {
            Logger.logDebug("FileProvider", "getRootDirPathInternal()::msRootPath=" + rootPathInternal);
        } else {
            rootPathInternal = getExternalRootDirectoryPath(context);
        }
        return rootPathInternal;

    }

    /**
     * Cached separately from rootPathInternal but resolved the same way; a null is retried on the
     * next call.
     */
    public static String getRootDirPathExternal(Context context) {
        if (null != rootPathExternal) {
            Logger.logDebug("FileProvider", "getRootDirPathExternal()::msRootPath=" + rootPathExternal);
        } else {
            rootPathExternal = getExternalRootDirectoryPath(context);
        }
        return rootPathExternal;
    }

    /**
     * An existing marker is left alone; a creation failure, such as a missing directory, is
     * printed and ignored.
     */
    private static void createNoMediaFile(String path) {
        File nomediaFile = new File(path, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached even if mkdirs fails. getPath drops the trailing slash of the base path, so appending
     * "/weather_icons" gives a single separator.
     */
    public static String getUserDirPath(Context context) {
        if (userPathExternal != null) {
            Logger.logDebug("FileProvider", "getUserDirPath()::msUserPathExternal=" + userPathExternal);
        } else {
            File dir = new File(getExternalBasePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            userPathExternal = dir.getPath();
            createNoMediaFile(userPathExternal);
        }
        return userPathExternal;
    }

    /**
     * Built on the shared external storage root, with a trailing slash.
     */
    public static String getExternalBasePath() {
        return Environment.getExternalStorageDirectory()
                + "/CalreRex/Themer/EverythingWidget/";
    }

    public static final String getExternalRootDirectoryPath(Context context) {
        String path = null;
        // getExternalFilesDir returns null when external storage is unavailable, and callers then
        // get null.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                Logger.logDebug("FileProvider", "getExternalRootDirectoryPath()=" + dir.getPath());
                createNoMediaFile(dir.getPath());
                path = dir.getPath();
            }

        } else {
            File dir = new File(getExternalBasePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Logger.logDebug("FileProvider", "getExternalRootDirectoryPath()=" + dir.getPath());
            createNoMediaFile(dir.getPath());
            path = dir.getPath();
        }
        return path;

    }

    /**
     * The themes path is not cached, so it is rebuilt on every call.
     */
    private static final String getThemesDirPath(Context context, boolean createIfNotPresent) {
        String rootPath = getRootDirPathExternal(context);
        if (rootPath == null) {
            return null;
        }
        String path = rootPath + "/themes";
        if (createIfNotPresent) {
            File dir = new File(path);
            dir.mkdirs();
        }
        return path;
    }

    /**
     * getUserDirPath always returns a path, so this needs no null check.
     */
    public static final String getWeatherIconsDirPath(Context context) {
        if (weatherIconsPath == null) {
            weatherIconsPath = getUserDirPath(context) + "/weather_icons";
            new File(weatherIconsPath).mkdirs();
        }
        return weatherIconsPath;
    }

    public static final String getCustomFontsDirPath(Context context) {
        if (customFontsPath == null) {
            customFontsPath = getUserDirPath(context) + "/custom_fonts";
            new File(customFontsPath).mkdirs();
        }
        return customFontsPath;
    }

    public static final String getUserThemesDirPath(Context context) {
        if (userThemesPath == null) {
            // On a null root nothing is cached, so a later call retries.
            String themesPath = getThemesDirPath(context, true);
            if (themesPath == null) {
                return null;
            }
            userThemesPath = themesPath + "/user";
            new File(userThemesPath).mkdirs();
        }
        return userThemesPath;
    }

    public static final String getInUseDirPath(Context context) {
        if (inUsePath == null) {
            String rootPath = getRootDirPathInternal(context);
            if (rootPath == null) {
                return null;
            }
            inUsePath = rootPath + "/in_use";
            new File(inUsePath).mkdirs();
        }
        return inUsePath;
    }

    /**
     * Returns only subdirectories; listFiles itself returns null if the directory can't be read.
     */
    public static File[] listUserFiles(Context context) {
        String userThemesDirPath = getUserThemesDirPath(context);
        if (userThemesDirPath == null) {
            return null;
        }
        File d = new File(userThemesDirPath);
        if (d != null && d.isDirectory()) {
            return d.listFiles(directoryFilter);
        }
        return null;
    }

    public static File[] listInUseFiles(Context context) {
        String inUseDirPath = getInUseDirPath(context);
        if (inUseDirPath == null) {
            return null;
        }
        File d = new File(inUseDirPath);
        if (d != null && d.isDirectory()) {
            return d.listFiles(directoryFilter);
        }
        return null;
    }

    public static File[] listWeatherIconDirs(Context context) {
        File d = new File(getWeatherIconsDirPath(context));
        if (d != null && d.isDirectory()) {
            // Hidden subfolders are left out.
            return d.listFiles(new VisibleDirectoryFilter());
        }
        return null;
    }

    /**
     * Collects the files under the custom fonts directory at the given
     * relative path, descending into subdirectories.
     */
    public static File[] listThemeFiles(Context context, String dirPath) {
        File[] files = null;
        String basePath = getCustomFontsDirPath(context);
        Set<File> fileSet = new HashSet<File>();
        // dirPath is relative to the fonts directory: "" lists the whole tree, and "/a" lists
        // custom_fonts/a.
        File dir = new File(basePath + dirPath);
        if (dir != null) {
            // A dirPath naming a file returns that file alone, even a .txt file.
            if (dir.isFile()) {
                fileSet.add(dir);
                files = fileSet.toArray(new File[fileSet.size()]);
            } else {
                File[] children = dir.listFiles(new VisibleFileFilter());
                // At the top level an unreadable directory returns null; a nested one is skipped
                // by the caller.
                if (children == null) {
                    return null;
                }
                for (File file : children) {
                    if (file.isDirectory()) {
                        // Removing basePath turns the child's absolute path back into a relative
                        // one, e.g. custom_fonts/a/b becomes "/a/b".
                        File[] dirFiles = listThemeFiles(context,
                                file.getAbsolutePath().replace(basePath, ""));
                        if (dirFiles != null) {
                            for (File dirFile : dirFiles) {
                                fileSet.add(dirFile);
                            }
                        }
                    } else {
                        fileSet.add(file);
                    }
                }
                // Built from a HashSet, so the order is unspecified.
                files = fileSet.toArray(new File[fileSet.size()]);
            }
        }
        return files;
    }

}
