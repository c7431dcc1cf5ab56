package org.qualevik.zwlib;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.qualevik.zwlib.preset.TemplateFolderInfo;

/**
 * Finds the fonts and bitmaps that templates name, and copies files.
 */
public class FileManager {

    /**
     * Looks for name in the folder dir ("fonts", "bitmaps") of: the template's plugin package, then the
     * library's data folder on storage ("Fonts", "Bitmaps"), then this app's assets. Null when not found.
     */
    public static FileEntry resolve(Context context, String dir, String name, TemplateFolderInfo tpl) {
        String assetPath = dir + "/" + name;
        if (tpl != null && tpl.isPlugin()) {
            Resources res = TemplateFolderInfo.getPluginResources(context, tpl.getSource());
            if (res != null && assetExists(res.getAssets(), assetPath)) {
                return new FileEntry(FileEntry.PLUGIN, tpl.getSource(), assetPath);
            }
        }
        String folder = dir.length() > 0 ? Character.toUpperCase(dir.charAt(0)) + dir.substring(1) : dir;
        File local = new File(QualevikApp.getDataDir(folder), name);
        if (local.isFile() && local.canRead()) {
            return new FileEntry(FileEntry.FILE, null, local.getAbsolutePath());
        }
        if (assetExists(context.getAssets(), assetPath)) {
            return new FileEntry(FileEntry.ASSET, null, assetPath);
        }
        return null;
    }

    private static boolean assetExists(android.content.res.AssetManager assets, String path) {
        try {
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the stream to the file and closes the stream. */
    public static void copyStream(InputStream in, File dest) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        copyStream(new FileInputStream(src), dest);
    }
}
