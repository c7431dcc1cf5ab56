package org.qualevik.zwlib;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.util.Logger;

/**
 * A file found by FileManager: an asset of this app, an asset of a plugin package (full path
 * "package/path-in-assets"), or a file on storage (a local file, on the SD card when it lies under the
 * library's data folder).
 */
public class FileEntry {
    public static final int ASSET = 0;
    public static final int PLUGIN = 1;
    public static final int FILE = 2;

    private final int kind;
    private final String path;
    private final String pluginPackage;

    public FileEntry(int kind, String pluginPackage, String path) {
        this.kind = kind;
        this.pluginPackage = pluginPackage;
        this.path = path;
    }

    public boolean isAsset() {
        return kind == ASSET;
    }

    public boolean isPlugin() {
        return kind == PLUGIN;
    }

    public boolean isZip() {
        return path.toLowerCase().endsWith(".zip");
    }

    public boolean isLocalFile() {
        return kind == FILE;
    }

    public boolean isOnSdCard() {
        return kind == FILE && path.startsWith(QualevikApp.getDataDir(null).getAbsolutePath());
    }

    public String getFullPath() {
        return kind == PLUGIN ? pluginPackage + "/" + path : path;
    }

    public String getPath() {
        return path;
    }

    /** Copies the entry's bytes to dest; failures are logged. */
    public void copyTo(Context context, File dest) {
        try {
            if (kind == FILE) {
                FileManager.copyFile(new File(path), dest);
                return;
            }
            InputStream in;
            if (kind == ASSET) {
                in = context.getAssets().open(path);
            } else {
                Resources res = TemplateFolderInfo.getPluginResources(context, pluginPackage);
                if (res == null) {
                    return;
                }
                in = res.getAssets().open(path);
            }
            FileManager.copyStream(in, dest);
        } catch (IOException e) {
            Logger.error("FileEntry", "Unable to copy " + this + ": " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return (kind == ASSET ? "asset:" : kind == PLUGIN ? "plugin:" : "file:") + getFullPath();
    }
}
