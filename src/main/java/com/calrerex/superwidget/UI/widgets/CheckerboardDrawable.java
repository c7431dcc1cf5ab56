/*
 * Paints a checkerboard bitmap tinted with the current colour, so that the colour's alpha shows
 * against the pattern. The owner passes the colour in through setColorFilter(int, Mode), and
 * draw() then composites it over the pattern.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.calrerex.superwidget.DrawableIds;

class CheckerboardDrawable extends Drawable {
    /**
     * Allocated once at the checker bitmap's size and reused on every draw. It is drawn at 0,0 on
     * the target canvas, and the drawable's bounds are not used.
     */
    private Bitmap compositeBitmap;
    private Canvas compositeCanvas;
    private Bitmap checkerBitmap;

    private int tintColor;

    public CheckerboardDrawable(Resources res) {
        checkerBitmap = BitmapFactory.decodeResource(res, DrawableIds.transparentback);
        compositeBitmap = Bitmap.createBitmap(checkerBitmap.getWidth(),
                checkerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        compositeCanvas = new Canvas(compositeBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clearing first stops the earlier tint from building up, because the same composite
        // bitmap is reused on each draw.
        compositeCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        compositeCanvas.drawBitmap(checkerBitmap, 0, 0, null);
        // SRC_ATOP paints the tint only where checker pixels already exist, and the tint's own
        // alpha sets how much of the pattern shows through.
        compositeCanvas.drawColor(tintColor, PorterDuff.Mode.SRC_ATOP);

        canvas.drawBitmap(compositeBitmap, 0, 0, null);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    /**
     * Keeps only the colour and ignores the given mode, because draw() always applies it with
     * SRC_ATOP.
     */
    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        tintColor = color;
    }
}
