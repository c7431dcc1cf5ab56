/*
 * Base class for modules that draw into a widget bitmap. Subclasses read their settings from the
 * ModulePreset passed to setPrefs, so it must be set before setDefaults, refresh or render run.
 * render wraps the bitmap in a density-scaled Canvas, delegates to the subclass's drawContent, and
 * keeps the returned rectangle for getBounds. The static helpers build paints with blend modes or
 * a grayscale filter, apply linear or radial gradients, compute aligned offsets and turn dp values
 * into scaled pixel sizes.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;

public abstract class RenderModule  {

    /**
     * Helper provided parameters
     */
    private ModulePreset prefs;
    /**
     * Stays null until the first render, then holds the rectangle from the latest drawContent call
     * in the canvas's unscaled units.
     */
    private Rect bounds = null;

    public abstract void setDefaults();

    public void setPrefs(final ModulePreset newPrefs) {
        prefs = newPrefs;
    }


    public void setParams(final HashMap<String, AdvancedParam> params) {

    }

    public void init() {

    }
    public void setIndex(final int index) {

    }

    /**
     * The base returns null; RichTextModule forwards this same value.
     */
    public String[] getDependencies() {
        return null;
    }
    // A generic module name
    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Paints the module onto the given bitmap and stores the drawn bounds.
     */
    public void render(final Context context, final Bitmap currentBitmap, final int instance, final float pixelDensityMultiplier) {

        // The Canvas draws straight into the caller's bitmap, which therefore must be mutable or
        // the Canvas constructor throws.
        Canvas canvas = new Canvas(currentBitmap);

        // change scaling of canvas for pixel density (if necessary)
        canvas.scale(pixelDensityMultiplier, pixelDensityMultiplier);
        // drawContent gets an already scaled canvas, so subclasses work in unscaled units and
        // their bounds are in those units too.
        bounds = drawContent(context, canvas, currentBitmap, instance);
    }

    /**
     * Processes the passed object and refresh the object content.
     */
    public abstract boolean refresh(final Context context, final int instance);

    /**
     * Returns the title of the object.
     */
    public abstract String getTitle(final Context context);

    /**
     * Returns a human readable description of the object.
     */
    public abstract String getDescription(final Context context);



    public abstract int getPrefsXml();
    public abstract void addPreferences(final PreferenceScreen root,
                                        final String key);

    /**
     * The product is truncated toward zero and clamped to at least 1, so dp 0 or a negative dp
     * gives 1; with dp 3 and density 2.5, 7.5 becomes 7.
     */
    private static int dpToPx(final Context context, final int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return (px >= 1 ? px : 1);
    }
    /**
     * The dp value is multiplied by 70 before conversion; dp 2 at density 2 gives 2*70*2 = 280.
     */
    public static int scaleSmallDp(final Context context, final int dp) {
        return dpToPx(context, dp*70);
    }
    /**
     * Same as scaleSmallDp with a factor of 84; dp 2 at density 2 gives 336.
     */
    public static int scaleLargeDp(final Context context, final int dp) {
        return dpToPx(context, dp*84);
    }

    /**
     * Draws the content of the object.
     */
    protected abstract Rect drawContent(final Context ctx, final Canvas canvas, final Bitmap currentBitmap,
                                        final int instance);

    /**
     * Resource id of the icon that represents this module.
     */
    public abstract int getNameResId(final Context ctx);

    public Rect getBounds() { return bounds; }

    public void upgradePrefs(final SharedPreferences sharedPreferences, final int oldVersion) {

    }

    /**
     * Maps preference keys to their description string resources.
     */
    public abstract void mapPrefDescriptions(Map<String, Integer> prefDescriptions);


    protected ModulePreset getPrefs() {
        return prefs;
    }

    /**
     * A small preview of the module.
     */
    public abstract String getSummary(final Context ctx);

    /**
     * Applies horizontal alignment to an x offset: align 0 centers the item
     * within width, align 2 measures the offset from the right edge.
     */
    protected static int alignOffset(int offset, final int width, final int size, final int align) {
        // Integer division truncates; alignOffset(10, 200, 50, 0) gives 10+100-25 = 85, align 2
        // gives 200-50-10 = 140, and any other align returns 10 unchanged.
        if (align == 0) {
            offset += width/2-size/2;
        } else if (align == 2) {
            offset = width-size-offset;
        }
        return offset;
    }
    /**
     * Applies vertical alignment to a y offset: align 0 centers the item
     * within height, align 4 measures the offset from the bottom edge.
     */
    protected static int alignOffsetAlt(int offset, final int height, final int size, final int align) {
        // With height 100, size 30 and offset 5, align 0 gives 5+50-15 = 40 and align 4 gives
        // 100-30-5 = 65.
        if (align == 0) {
            offset += height/2-size/2;
        } else if (align == 4) {
            offset = height-size-offset;
        }
        return offset;
    }

    /**
     * Replaces the paint's shader with a gradient that runs from the paint's current color to
     * color2 across rect, so the color must be set first. A rect with no positive width or height,
     * or a mode other than LINEAR or RADIAL, leaves the paint unchanged.
     */
    protected static void applyGradient(final Paint p, final String gradmode, final int color2,
                                        final RectF rect,
                                        final int angle) {
        if (rect.width() <= 0) {
            return;
        }

        if (rect.height() <= 0) {
            return;
        }


        if ("LINEAR".equals(gradmode)) {

            // Start and end both begin at the top-left corner; each handled angle then moves one
            // end, and any other angle leaves them equal.
            float startx = rect.left;
            float endx = rect.left;
            float starty = rect.top;
            float endy = rect.top;

            // Gradient direction from the angle
            if (angle == 0) {
                endy = rect.bottom;
            }
            // This chain is separate from the angle 0 test; 45 runs top-left to bottom-right, 90
            // left to right, -45 top-right to bottom-left and -90 right to left.
            if (angle == 45) {
                endx = rect.right;
                endy = rect.bottom;
            } else if (angle == 90) {
                endx = rect.right;
            } else if (angle == -45) {
                startx = rect.right;
                endy = rect.bottom;
            } else if (angle == -90) {
                startx = rect.right;
            }

            // CLAMP repeats the end colors beyond the gradient line.
            LinearGradient gradient = new LinearGradient(startx, starty, endx, endy,
                    p.getColor(), color2, Shader.TileMode.CLAMP);
            p.setShader(gradient);


        } else if ("RADIAL".equals(gradmode)) {

            // The radius is the longer side, so a 100x40 rect reaches color2 100 units from its
            // center; MIRROR reflects the ramp beyond that.
            float radius = Math.max(rect.height(), rect.width());
            RadialGradient gradient = new RadialGradient(rect.centerX(), rect.centerY(), radius,
                    p.getColor(), color2, Shader.TileMode.MIRROR);
            p.setShader(gradient);


        }
    }

    /**
     * Anti-aliased, subpixel text, stroke width 0 and no dithering are set before the blend mode,
     * so drawmode 11 can still change these flags.
     */
    protected static Paint createPaint(final int color, final int drawmode) {

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setSubpixelText(true);
        p.setStrokeWidth(0);

        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setDither(false);

        applyXfermode(p, drawmode);

        return (p);
    }






    /**
     * Values of 0 or below, or above 11, leave default blending; 6 and 7 both give LIGHTEN, and 11
     * sets no transfer mode but a desaturating color filter.
     */
    protected static void applyXfermode(Paint p, int drawmode) {
        if (drawmode > 0) {
            if (drawmode == 1) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.CLEAR)));
            } else if (drawmode == 2) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.XOR)));
            } else if (drawmode == 3) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.ADD)));
            } else if (drawmode == 4) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.DARKEN)));
            } else if (drawmode == 5) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.DST)));
            } else if (drawmode == 6) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.LIGHTEN)));
            } else if (drawmode == 7) {
                // Same as 6
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.LIGHTEN)));
            } else if (drawmode == 8) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.OVERLAY)));
            } else if (drawmode == 9) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.SCREEN)));
            } else if (drawmode == 10) {
                p.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.SRC)));
            } else if (drawmode == 11) {

                // Grayscale using a color filter
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                // setFlags replaces the whole flag set, so the anti-alias and subpixel flags from
                // createPaint are cleared and only dithering stays on.
                p.setFlags(Paint.DITHER_FLAG);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                p.setColorFilter(f);
            }
        }
    }

}
