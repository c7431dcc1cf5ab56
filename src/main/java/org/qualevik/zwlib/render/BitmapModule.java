/*
 * Draws a user-chosen bitmap file named by the pref_bmp_id preference, with scale, opacity,
 * rotation and a draw mode. The id becomes a file either as an absolute path or as a bmp-<id>.jpg
 * name in the app's Bitmaps data directory; when that file is missing, the widget package is
 * searched and the found file copied in. refresh compares the id, file, scale and opacity with the
 * values saved at the last decode and recycles the bitmap on any mismatch so drawContent decodes
 * it again, with the lock field guarding the bitmap and cache fields. When caching is off the
 * bitmap is recycled after each draw, and a built-in drawable is drawn when nothing can be
 * decoded.
 */
package org.qualevik.zwlib.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.FileManager;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class BitmapModule extends RenderModule {
    /**
     * Monitor guarding bitmap and the cached fields between refresh, drawing and recycling.
     */
    private Object lock = new Object();
    /**
     * When true the decoded bitmap survives between draws; setIndex clears it and nothing here
     * sets it back.
     */
    private boolean keepCache = true;
    private Bitmap bitmap = null;
    /**
     * True until the first completed draw; it forces refresh to invalidate and lets drawContent
     * retry the plugin lookup.
     */
    private boolean dirty = true;
    /**
     * The scale passed to the last successful decode: the percentage times the preset scale,
     * before sample-size compensation.
     */
    private float cachedScale = 0;
    private int cachedOpacity = -1;
    private String cachedId = null;
    private File cachedFile = null;

    @Override
    public void setDefaults() {
        ModulePreset prefs = this.getPrefs();
        prefs.setDefaultInt("pref_bmp_rotate", 0);
        prefs.setDefaultInt("pref_bmp_scale", 100);
        prefs.setDefaultInt("pref_bmp_opacity", 100);
        prefs.setDefaultString("pref_bmp_id", "");

    }

    @Override
    public void mapPrefDescriptions(Map<String, Integer> descriptions) {
        descriptions.put("pref_bmp_rotate", StringIds.pref_bmp_rotate_desc);
        descriptions.put("pref_bmp_scale", StringIds.pref_bmp_scale_desc);
        descriptions.put("pref_bmp_opacity", StringIds.pref_bmp_opacity_desc);
        descriptions.put("pref_module_drawmode", StringIds.pref_module_drawmode);
    }

    @Override
    public void setParams(HashMap<String, AdvancedParam> params) {
        params.put("pref_bmp_rotate", new AdvancedParam("r", "pref_bmp_rotate", StringIds.pref_bmp_rotate_desc));
        params.put("pref_bmp_scale", new AdvancedParam("s", "pref_bmp_scale", StringIds.pref_bmp_scale_desc));
        params.put("pref_bmp_opacity", new AdvancedParam("bo", "pref_bmp_opacity", StringIds.pref_bmp_opacity_desc));
        params.put("pref_bmp_id", new AdvancedParam("b", "pref_bmp_id", StringIds.pref_bmp_pick_advanced));
    }

    public static File bitmapFile(String id) {
        // Example: id "abc" maps to bmp-abc.jpg in the Bitmaps directory, while "/sdcard/a.png" is
        // used as given.
        File bitmapDir = QualevikApp.getDataDir("Bitmaps");
        if (!id.startsWith("/")) {
            return new File(bitmapDir, "bmp-" + id + ".jpg");
        } else {
            return new File(id);
        }
    }

    private String resolveId(ModulePreset prefs, boolean contentUri) {
        String str = null;
        // Only the content path uses the override value; dependency lookups read the plain stored
        // id.
        if (contentUri) {
            str = prefs.getStringWithOverride("pref_bmp_id");
        } else {
            str = prefs.getString("pref_bmp_id");
        }
        File file = null;
        if (str.startsWith("file://")) {
            Uri uri = Uri.parse(str);
            file = new File(uri.getPath());
        } else if (str.startsWith("/")) {
            file = new File(str);
        }

        // No existing local file, use the stored id
        if (file == null || !file.exists()) {
            // Returns the stored id, not the override, whenever no existing local file was found.
            return prefs.getString("pref_bmp_id");
        }

        return file.getAbsolutePath();
    }

    @Override
    public boolean refresh(Context context, int id) {
        ModulePreset prefs = this.getPrefs();
        synchronized (lock) {
            int iScale = prefs.getInt("pref_bmp_scale");
            int iOpacity = prefs.getInt("pref_bmp_opacity");
            String bitmapId = resolveId(prefs, true);
            File file = bitmapFile(bitmapId);

            // With caching on and no usable bitmap, a redraw is reported at once without checking
            // the cached values.
            if (keepCache && (bitmap == null || bitmap.isRecycled())) {
                return true;
            }

            // The cache stays valid only if file, id, scale and opacity are unchanged
            if (!dirty && bitmapId.length() > 0 && file.exists() && file.canRead()
                    && cachedFile != null && cachedFile.getAbsolutePath().equals(file.getAbsolutePath())
                    && bitmapId.equals(cachedId) && cachedScale == iScale && cachedOpacity == iOpacity) {
                if (Logger.enabled) {
                    Logger.verbose("BitmapModule", "Cache is good: " + bitmapId);
                }
                return false;
            } else {
                if (Logger.enabled) {
                    Logger.verbose("BitmapModule", "Invalidated cache: " + bitmapId + ", old: " + cachedId);
                }
            }
        }
        // Any mismatch drops the bitmap so the next drawContent decodes from the file again.
        recycleBitmap();
        return true;
    }

    private void recycleBitmap() {
        synchronized (lock) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public void setIndex(int index) {
        // Any index other than 40 or 20 releases the bitmap and turns caching off for this
        // instance.
        if (index != 40 && index != 20) {
            recycleBitmap();
            keepCache = false;
        }
        super.setIndex(index);
    }

    @Override
    protected Rect drawContent(Context context, Canvas canvas, Bitmap prev, int id) {
        ModulePreset prefs = getPrefs();
        Rect dstRect = new Rect(0, 0, 1, 1);
        String bitmapId = resolveId(prefs, true);
        File file = bitmapFile(bitmapId);

        float fscale = ((float) prefs.getInt("pref_bmp_scale")) * prefs.getScale();
        int irotate = prefs.getInt("pref_bmp_rotate");
        int iOpacity = prefs.getInt("pref_bmp_opacity");

        WidgetPreset preset = RootProvider.getInstance(context).getWidgetInstance(id);

        // Searches the plugin only for a non-empty id whose file is missing, and only when the id
        // changed or the module is still dirty, so a missing file is not searched on every draw.
        if (bitmapId.length() > 0 && !file.exists() && (!bitmapId.equals(cachedId) || dirty)) {
            // File does not exist, search in plugin
            if (preset.getWidgetPackage() != null
                    && preset.getWidgetPackage().isAvailable()) {
                if (Logger.enabled) {
                    Logger.debug("BitmapModule", "Searching bitmap in plugin");
                }
                // Looks up the target file's own name, for example bmp-abc.jpg, under "bitmaps" in
                // the widget package and copies it to where bitmapFile expects it.
                FileEntry fileEntry = FileManager.resolve(context, "bitmaps",
                        file.getName(), preset.getWidgetPackage());
                if (fileEntry != null) {
                    fileEntry.copyTo(context, file);
                }
            }
        }

        // Decodes when caching is off or no bitmap is held, and only for a readable file.
        if ((!keepCache || bitmap == null || bitmap.isRecycled())
                && bitmapId.length() > 0 && file.exists() && file.canRead()) {
            synchronized (lock) {
                if (Logger.enabled) {
                    Logger.debug("BitmapModule", "Bitmap changed, loading: " + file
                            + ", scale: " + fscale);
                }
                try {
                    // decodeBitmap closes the stream itself; the cache fields below are set only
                    // when it returns a bitmap.
                    bitmap = decodeBitmap(context, new FileInputStream(file), fscale);
                    cachedId = bitmapId;
                    cachedScale = fscale;
                    cachedOpacity = iOpacity;
                    cachedFile = file;
                } catch (FileNotFoundException e) {
                    // Every failure leaves bitmap unset and falls through to the default bitmap
                    // below.
                    Logger.warn("BitmapModule", "No bitmap, rendering default");
                } catch (IOException e) {
                    Logger.warn("BitmapModule", e.getMessage());
                }  catch (OutOfMemoryError e) {
                    Logger.warn("BitmapModule", "Out of memory!");
                }
            }
        }

        if (bitmap == null || bitmap.isRecycled()) {
            Logger.warn("BitmapModule", "Invalid ID, file or unable to load bitmap: " + file);
            // Clearing cachedId and cachedFile makes the next refresh invalidate, so loading is
            // tried again.
            bitmap = loadDefaultBitmap(context);
            cachedId = null;
            cachedFile = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            synchronized (lock) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The draw mode is parsed from its string, defaulting to 0, and applied to the
                // paint as a transfer mode.
                int drawMode = FormatUtils.decodeInt(prefs.getString("pref_module_drawmode"), 0);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                applyXfermode(paint, drawMode);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
                if (iOpacity < 100) {
                    // Percentage to 0-255 alpha, for example 40 gives 102.
                    paint.setAlpha((int) (((float) iOpacity) * 2.55f));
                }
                paint.setFilterBitmap(true);

                float offx = alignOffset(prefs.getXOffset(), prefs.getPadding(), width, prefs.getHorizontalAlignment());
                float offy = alignOffsetAlt(prefs.getYOffset(), prefs.getMargin(), height, prefs.getVerticalAlignment());

                if (irotate != 0) {
                    canvas.rotate(irotate, width / 2 + offx, height / 2 + offy);
                }
                // Opacity 0 skips drawing, but the rect is still returned and dirty still cleared.
                if (iOpacity > 0) {
                    canvas.drawBitmap(bitmap, offx, offy, paint);
                }

                // With caching off the bitmap is released after each draw, so every draw decodes
                // the file again.
                if (!bitmap.isRecycled() && !keepCache) {
                    recycleBitmap();
                }
                dirty = false;
                dstRect.left = (int) offx;
                dstRect.top = (int) offy;
                dstRect.right = dstRect.left + width;
                dstRect.bottom = dstRect.top + height;
            }
        } else {
            Logger.error("BitmapModule", "Bitmap null even after loading default!!!");
        }

        return dstRect;
    }

    private static Bitmap loadDefaultBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), DrawableIds.btn_load);
    }

    private static Bitmap decodeBitmap(Context context, InputStream is, float fscale) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        // The sample size cuts decode memory and the multiplier keeps the final size. For example
        // fscale 30 decodes at half size and becomes 60, then the decoded image is resized by 0.6,
        // giving 30% of the original.
        if (fscale > 50) {
            options.inSampleSize = 1;
        } else if (fscale > 25) {
            options.inSampleSize = 2;
            fscale = fscale * 2;
        } else {
            options.inSampleSize = 4;
            fscale = fscale * 4;
        }
        Bitmap ret;
        try {
            ret = BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The stream is closed here in every case, so callers must not reuse it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.warn("BitmapModule", "Unable to close stream: " + e.getMessage());
                }
            }
        }

        if (ret == null) {
            // A null decode becomes an IOException, which drawContent catches and answers with the
            // default bitmap.
            throw new IOException("Unable to load bitmap");
        }
        if (Logger.enabled) {
            Logger.verbose("BitmapModule", "Loaded: " + options.outWidth + "x" + options.outHeight);
        }

        if (fscale != 100 && options.outWidth > 0 && options.outHeight > 0) {
            float ascale = fscale / 100.0f;

            int scaledWidth = Math.max(1, (int) (options.outWidth * ascale));
            int scaledHeight = Math.max(1, (int) (options.outHeight * ascale));

            // Resizing is skipped when the size is unchanged, and the source is recycled only when
            // a new bitmap object was returned.
            if (scaledWidth != options.outWidth || scaledHeight != options.outHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(ret, scaledWidth, scaledHeight, true);
                if (ret != scaled) {
                    ret.recycle();
                    ret = scaled;
                }
            }
        }

        return ret;
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_bitmap;
    }

    @Override
    public void addPreferences(PreferenceScreen root, String key) {
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getResources().getString(StringIds.module_bmp_name);
    }

    @Override
    public String getDescription(Context ctx) {
        return ctx.getResources().getString(StringIds.module_bmp_desc);
    }

    @Override
    public void init() {
        ModulePreset prefs = getPrefs();
        // Tries to remove the file named by the stored id; deleteIfUnused keeps it if another
        // module still refers to it.
        deleteIfUnused(prefs, "pref_bmp_id", prefs.getString("pref_bmp_id"));
    }

    @Override
    public String[] getDependencies() {
        ModulePreset prefs = getPrefs();
        String bitmapId = resolveId(prefs, false);
        File file = bitmapFile(bitmapId);
        // The dependency is the file resolved from the stored id without override; otherwise the
        // base class answers.
        if (file != null && file.exists() && file.canRead()) {
            return new String[]{
                    file.getAbsolutePath()
            };
        }
        return super.getDependencies();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getSummary(Context ctx) {
        ModulePreset prefs = getPrefs();
        String filename = prefs.getString("pref_bmp_filename");
        // A stored file name is shown when set; otherwise scale and rotation, for example "S:100%,
        // R:0".
        if (filename != null && filename.length() > 0) {
            return filename;
        }
        return String.format("S:%d%%, R:%d", prefs.getInt("pref_bmp_scale"),
                prefs.getInt("pref_bmp_rotate"));
    }

    @Override
    public int getNameResId(Context context) {
        return DrawableIds.module_bitmap;
    }

    public static void deleteIfUnused(ModulePreset prefs, String prefName, String bmpName) {
        // A null or empty name deletes nothing.
        if (bmpName == null || bmpName.length() == 0) {
            return;
        }

        if (Logger.enabled) {
            Logger.debug("BitmapModule", "Trying to delete: " + bmpName);
        }

        RootProvider root = RootProvider.getInstance(prefs.getContext());
        int[] widgets = UpdateService.getRegisteredWidgetIds(prefs.getContext());
        boolean inUse = false;
        // Checks every module of every registered widget; a module counts as a user only if its
        // name differs from the caller's and its prefName value equals bmpName.
        for (int key : widgets) {
            WidgetPreset widgetPreset = root.getWidgetInstance(key);
            for (int m = 0; m < widgetPreset.getModuleCount(); m++) {
                ModulePreset mp = widgetPreset.getModule(m);
                if (mp != null && !prefs.getModuleName().equals(mp.getModuleName())
                        && bmpName.equals(mp.getString(prefName))) {
                    inUse = true;
                    break;
                }
            }
            if (inUse) {
                break;
            }
        }


        if (!inUse) {
            File file = bitmapFile(bmpName);
            if (file.exists()) {
                if (Logger.enabled) {
                    Logger.debug("BitmapModule", "Deleting: " + file);
                }
                // The file is deleted only when no such module was found.
                file.delete();
            }
        } else {
            if (Logger.enabled) {
                Logger.debug("BitmapModule", "Old image in use by another module, skipping delete.");
            }
        }
    }
}
