/*
 * Wraps one template archive, a zip file named "<name>.zw" inside a TemplateFolderInfo, and reads
 * parts of it lazily. openStream asks the folder for "templates/<name>.zw" and falls back to a
 * file under the folder's source path. getInfo scans the archive for preset.json and caches a few
 * attributes. getScreenshot scans for screen.png and caches a half-size bitmap. Once a screenshot
 * is loaded, its size can fill in a missing dpi size on later getInfo calls.
 */
package org.qualevik.zwlib.preset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

/**
 * Qualevik Template
 *
 */
public class TemplateInfo {
    /**
     * Template name
     */
    private String name = null;

    /**
     * Folder this template is in
     */
    private TemplateFolderInfo folder = null;

    /**
     * Cached info from this template
     */
    private ConfigData info = null;

    /**
     * Cached screenshot
     */
    private Bitmap screenshot = null;

    /**
     * Set only by getScreenshot and zero until a screenshot has been decoded.
     */
    private int screenshotWidth = 0, screenshotHeight = 0;

    public TemplateInfo(String name, TemplateFolderInfo info) {
        this.name = name;
        // Only one trailing ".zw" is removed, so "Clock.zw" is stored as "Clock".
        if (name.endsWith(".zw"))
            this.name = name.substring(0, name.length() - ".zw".length());
        this.folder = info;
    }

    public String getName() {
        return name;
    }

    public TemplateFolderInfo getFolder() {
        return folder;
    }

    public boolean isBuiltin() {
        return folder.getType() == 2;
    }

    /**
     * Get filename + extension
     *
     * @return Returns name + .zw extension
     */
    public String getFileNameWithExt() {
        return name + ".zw";
    }

    /**
     * Get a few cached attributes from the template
     * Info fetched: preset_widgetmincols
     *              preset_widgetminrows
     *              preset_dpiheight
     *              preset_dpiwidth
     *              pref_widget_scale
     */
    public ConfigData getInfo() {
        // Only the first call reads the archive. If that read fails, the default ConfigData stays
        // cached and is never retried. The fallback steps below still run on every call.
        if (info == null) {
            info = new ConfigData();
            InputStream source = null;
            ZipInputStream zis = null;
            try {
                source = openStream();
                InputStream bis = new BufferedInputStream(source);
                zis = new ZipInputStream(bis);

                // Read everything
                ZipEntry ze = null;
                // Entries are read in order until preset.json is found, so an archive without it
                // leaves every value at its default.
                while ((ze = zis.getNextEntry()) != null) {
                    if ("preset.json".equals(ze.getName())) {
                        JSONObject preset = new JSONObject(FormatUtils.readStream(zis));

                        info.widgetMinCols = preset.optInt("preset_widgetmincols", 1);
                        info.widgetMinRows = preset.optInt("preset_widgetminrows", 1);
                        info.dpiHeight = preset.optInt("preset_dpiheight", -1);
                        info.dpiWidth = preset.optInt("preset_dpiwidth", -1);
                        // The percentage becomes a factor, so 150 gives 1.5. Dividing by 100.0
                        // avoids integer division.
                        info.widgetScale = (preset.optInt("pref_widget_scale", 100) / 100.0);
                        break;
                    } else {
                        zis.closeEntry();
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(zis);
                FileUtils.closeQuietly(source);
            }
        }

        // Fall back to the screenshot size when the preset has no dpi size
        if (info.dpiHeight == -1 && screenshotHeight > 0 && screenshotWidth > 0) {
            info.dpiHeight = screenshotHeight;
            info.dpiWidth = screenshotWidth;
        }

        // Runs only when both grid values are 0. For example, dpi 300 x 150 gives 300/72 = 4
        // columns and 150/72 = 2 rows, and any size below 72 still gives 1.
        if (info.widgetMinCols == 0 && info.widgetMinRows == 0 && info.dpiHeight > 0 && info.dpiWidth > 0) {
            // Derive the grid size from the dpi size
            info.widgetMinCols = Math.max(info.dpiWidth / 72, 1);
            info.widgetMinRows = Math.max(info.dpiHeight / 72, 1);
        }

        return info;
    }

    public File getFile() {
        return new File(folder.getSource() + "/" + name + ".zw");
    }


    public Bitmap getScreenshot() {
        // A bitmap that has been recycled is decoded again rather than returned.
        if (screenshot != null && !screenshot.isRecycled())
            return screenshot;

        InputStream source = null;
        ZipInputStream zis = null;
        try {
            source = openStream();
            InputStream bis = new BufferedInputStream(source);
            zis = new ZipInputStream(bis);

            // Read everything
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                if ("screen.png".equals(ze.getName())) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // Halves each dimension, so a 400x200 screen.png gives a 200x100 bitmap, and
                    // those halved sizes are what getInfo falls back to.
                    opt.inSampleSize = 2;
                    opt.inPurgeable = true;
                    screenshot = BitmapFactory.decodeStream(zis, null, opt);
                    if (screenshot != null) {
                        // Mark as mdpi so the screenshot is not rescaled
                        screenshot.setDensity(160);
                        screenshotHeight = screenshot.getHeight();
                        screenshotWidth = screenshot.getWidth();

                        if (Logger.enabled)
                            Logger.verbose("TemplateInfo", "Loaded screenshot: " + screenshot.getWidth() + "x" + screenshot.getHeight());
                    }
                    break;
                } else {
                    zis.closeEntry();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(zis);
            FileUtils.closeQuietly(source);
        }

        // Null when the archive has no screen.png or decoding failed.
        return screenshot;
    }

    public InputStream openStream() throws IOException {
        // Folder assets and plugin providers are tried first, then the storage file. When neither
        // exists, null is returned instead of throwing. The caller must close the stream.
        InputStream source = getFolder().openAsset("templates/" + getFileNameWithExt());

        if (source == null) {
            File sourceFile = getFile();

            if (sourceFile.exists()) {
                try {
                    source = new FileInputStream(sourceFile);
                } catch (FileNotFoundException e) {
                    Logger.error("TemplateInfo", "Template not found: " + getFile().getAbsolutePath());
                    e.printStackTrace();
                    throw new IOException(new Throwable("File not found"));
                }
            } else {
                Logger.error("TemplateInfo", "Unable to open template: " + name);
            }
        }

        return source;
    }
}
