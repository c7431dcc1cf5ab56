/*
 * Draws one icon taken from an iconset, picked from the module preferences, with scale, opacity
 * and rotation applied. refresh must run before drawContent: it reloads the iconset when the
 * chosen name changes or it is invalid, asks it for the current icon name, keeps that in lastKey
 * and reports whether a redraw is needed. drawContent decodes the icon only when its path or scale
 * differs from the cached bitmap, falls back to the iconset's default image, and draws it at the
 * aligned offset. Choosing another iconset or mode in preferences clears the iconset so the next
 * refresh loads it again.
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
import android.preference.PreferenceScreen;

import java.util.HashMap;
import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.ResourceStream;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.prefs.IconsetModePickerPreference;
import org.qualevik.zwlib.prefs.TypefaceIconsetPickerPreference;
import org.qualevik.zwlib.util.Logger;

public class BitmapIconsetModule extends RenderModule {
    /**
     * Loaded iconset; null makes the next refresh load it again.
     */
    private Iconset iconset = null;
    /**
     * Decoded icon, reused across draws until the path or scale changes; drawing and recycling
     * synchronize on it.
     */
    private Bitmap bitmap = null;
    /**
     * Full path of the icon held in bitmap, compared with the new path to skip decoding.
     */
    private String bitmapKey = null;
    private String iconsetName = null;
    /**
     * Scale recorded at the last decode, after the preset scale factor and any sample-size
     * multiplier were applied.
     */
    private float scale = 0;
    /**
     * Starts at -1 so the value differs from any percentage read in refresh.
     */
    private int opacity = -1;
    /**
     * Icon name chosen by the last refresh; null until a valid iconset gives one, which keeps
     * drawContent from drawing.
     */
    private String lastKey = null;

    @Override
    public void setDefaults() {
        ModulePreset prefs = getPrefs();
        prefs.setDefaultString("pref_bmpiconset_name", "zwbmpoxybatteryicons;Default Battery Icons");
        prefs.setDefaultInt("pref_bmp_scale", 100);
        prefs.setDefaultInt("pref_bmp_opacity", 100);
        prefs.setDefaultInt("pref_bmp_rotate", 0);
    }

    @Override
    public void mapPrefDescriptions(Map<String, Integer> descriptions) {
        descriptions.put("pref_bmp_rotate", StringIds.pref_bmp_rotate_desc);
        descriptions.put("pref_bmp_scale", StringIds.pref_bmp_scale_desc);
        descriptions.put("pref_bmp_opacity", StringIds.pref_bmp_opacity_desc);
    }

    @Override
    public void setParams(HashMap<String, AdvancedParam> params) {
        params.put("pref_bmp_rotate", new AdvancedParam("r", "pref_bmp_rotate", StringIds.pref_bmp_rotate_desc));
        params.put("pref_bmp_scale", new AdvancedParam("s", "pref_bmp_scale", StringIds.pref_bmp_scale_desc));
        params.put("pref_bmp_opacity", new AdvancedParam("bo", "pref_bmp_opacity", StringIds.pref_bmp_opacity_desc));
    }

    @Override
    public boolean refresh(Context context, int id) {
        boolean rebuild = false;
        ModulePreset prefs = getPrefs();
        int iscale = prefs.getInt("pref_bmp_scale");
        int iopacity = prefs.getInt("pref_bmp_opacity");

        String name = prefs.getString("pref_bmpiconset_name");
        // A different iconset name drops the loaded iconset so the block below rebuilds it.
        if (iconsetName == null || !iconsetName.equals(name)) {
            iconset = null;
            iconsetName = name;
        }

        if (iconset == null || !iconset.isValid()) {
            String arg = resolveIconsetPath();
            if (Logger.enabled) {
                Logger.verbose("BitmapIconsetModule", "Loading iconset: " + arg);
            }
            // The mode preference string is turned into a mode key, and the widget id is passed
            // along with the resolved iconset key.
            iconset = new Iconset(context, arg, true, IconsetModePickerPreference.getModeKey(prefs.getString("pref_iconset_mode")), id);
        }

        if (iconset != null && iconset.isValid()) {
            String key = iconset.getIconName(prefs);
            // A new icon name always rebuilds, for example when a battery level maps to a
            // different icon; with the same name, only a changed scale or opacity does.
            if (!key.equals(lastKey)) {
                rebuild = true;
                lastKey = key;
            } else if (scale != iscale || opacity != iopacity) {
                rebuild = true;
            }
        }

        return rebuild;
    }

    @SuppressLint("NewApi")
    @Override
    protected Rect drawContent(Context context, Canvas canvas, Bitmap prev, int id) {
        Rect dstRect = new Rect(0, 0, 1, 1);
        ModulePreset prefs = getPrefs();
        // With nothing selected the 1x1 rect at the origin is returned and nothing is drawn.
        if (lastKey == null || iconset == null || !iconset.isValid()) {
            return dstRect;
        }
        String key = iconset.getIconsPath() + "/" + lastKey;

        // Percentage times the preset scale, for example 100 * 0.5 = 50.
        float fscale = ((float) prefs.getInt("pref_bmp_scale")) * prefs.getScale();
        int irotate = prefs.getInt("pref_bmp_rotate");
        int opacity = prefs.getInt("pref_bmp_opacity");

        if (key != null && (bitmap == null || bitmap.isRecycled()
                || !key.equals(bitmapKey) || scale != fscale)) {
            if (Logger.enabled) {
                Logger.debug("BitmapIconsetModule", "Bitmap changed, loading: " + key + ", scale: " + fscale);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Icons are treated as 320 dpi images, so the decoder resizes them to the screen's
            // density.
            options.inDensity = 320;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;
            // The sample size cuts decode memory and the multiplier compensates for it. For
            // example fscale 50 is not above 50, so it decodes at sample size 2 and becomes 100,
            // which skips the resize below; fscale 20 decodes at size 4, becomes 80 and is then
            // resized to 0.8.
            if (fscale > 50) {
                options.inSampleSize = 1;
            } else if (fscale > 25) {
                options.inSampleSize = 2;
                fscale = fscale * 2;
            } else {
                options.inSampleSize = 4;
                fscale = fscale * 4;
            }

            ResourceStream stream = iconset.openFile(key);
            if (stream == null) {
                Logger.warn("BitmapIconsetModule", "Using default bitmap, not found: " + key);
                // A missing icon falls back to the iconset's default image; when that is also
                // missing the error branch below logs it.
                stream = iconset.openFile(iconset.getDefaultImage());
            }
            if (stream != null) {
                Bitmap temp = null;
                try {
                    temp = BitmapFactory.decodeStream(stream.getStream(), null, options);
                } catch (OutOfMemoryError e) {
                    Logger.error("BitmapIconsetModule", "Error while loading bitmap: " + e.getMessage());
                } finally {
                    // The stream is closed whether decoding succeeded or failed.
                    stream.close();
                }

                // Resize
                if (temp != null) {
                    if (Logger.enabled) {
                        Logger.verbose("BitmapIconsetModule", "Loaded: " + options.outWidth + "x" + options.outHeight);
                    }
                    if (fscale != 100 && options.outWidth > 0 && options.outHeight > 0) {
                        // Dimensions are scaled by fscale / 100 and kept at least 1 pixel, for
                        // example 64x64 at 80 becomes 51x51.
                        float ascale = fscale / 100.0f;

                        int scaledWidth = Math.max(1, (int) (options.outWidth * ascale));
                        int scaledHeight = Math.max(1, (int) (options.outHeight * ascale));

                        Bitmap scaled = Bitmap.createScaledBitmap(temp, scaledWidth, scaledHeight, true);
                        temp.recycle();
                        temp = scaled;
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Recycling under the bitmap's own monitor waits for a draw that holds the
                        // same lock.
                        synchronized (bitmap) {
                            bitmap.recycle();
                        }
                    }
                    // The cache fields are updated only after a successful decode, so a failed
                    // load retries on the next draw.
                    bitmap = temp;
                    bitmapKey = key;
                    scale = fscale;
                    this.opacity = opacity;
                }

            } else {
                Logger.error("BitmapIconsetModule", "Default Iconset Bitmap Not Found!");
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            synchronized (bitmap) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
                if (opacity < 100) {
                    // Converts the percentage to a 0-255 alpha, for example 50 gives 127.
                    paint.setAlpha((int) (((float) opacity) * 2.55f));
                }
                paint.setFilterBitmap(true);

                float offx = alignOffset(prefs.getXOffset(), prefs.getPadding(), width, prefs.getHorizontalAlignment());
                float offy = alignOffsetAlt(prefs.getYOffset(), prefs.getMargin(), height, prefs.getVerticalAlignment());

                if (irotate != 0) {
                    // Rotates the canvas about the centre of where the bitmap will land, so the
                    // icon turns in place.
                    canvas.rotate(irotate, width / 2 + offx, height / 2 + offy);
                }
                canvas.drawBitmap(bitmap, offx, offy, paint);
                // The returned rect covers the unrotated bitmap area at the aligned offset.
                dstRect.left = (int) offx;
                dstRect.top = (int) offy;
                dstRect.right = dstRect.left + width;
                dstRect.bottom = dstRect.top + height;
            }
        } else {
            Logger.error("BitmapIconsetModule", "Unable to draw bitmap!");
        }

        return dstRect;
    }

    @Override
    public void init() {
        // The field keeps the recycled bitmap, and drawContent's recycled check makes it decode
        // again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_bmpiconset;
    }

    @Override
    public void addPreferences(PreferenceScreen root, String key) {
        // Changing the iconset name or mode clears the iconset so refresh reloads it with the new
        // setting.
        if ("pref_bmpiconset_name".equals(key) || "pref_iconset_mode".equals(key)) {
            iconset = null;
        }
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getResources().getString(StringIds.module_bmpiconset_name);
    }

    @Override
    public String getDescription(Context ctx) {
        return ctx.getResources().getString(StringIds.module_bmpiconset_desc);
    }

    @Override
    public String getSummary(Context ctx) {
        return TypefaceIconsetPickerPreference.getIconsetLabel(getPrefs().getString("pref_bmpiconset_name"));
    }

    @Override
    public int getNameResId(Context context) {
        return DrawableIds.module_bmpiconset;
    }

    @Override
    public String[] getDependencies() {
        // Only an iconset backed by a local file reports a dependency; otherwise null is returned.
        if (iconset != null && iconset.isValid() && iconset.getFile().isLocalFile()) {
            return new String[]{iconset.getFile().getPath()};
        }

        return null;
    }

    private String resolveIconsetPath() {
        return TypefaceIconsetPickerPreference.getIconsetKey(getPrefs().getString("pref_bmpiconset_name"));
    }

}
