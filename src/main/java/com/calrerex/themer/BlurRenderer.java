/*
 * Draws a glow around a bitmap's opaque shape, such as text, using blur mask filters scaled by
 * screen density. drawGlowWithPaint extracts the alpha of src and builds an inner edge blur and
 * two outer blurs. It then clears src and draws the layers back into it, tinted with the text and
 * glow colors. The other draw methods only fix the thickness or the alpha paint. The filters and
 * the public padding values are computed once, in the static block, from AppConfig.getDensity.
 */
package com.calrerex.themer;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BlurRenderer {

    private final Paint bitmapPaint = new Paint();

    private final Paint maskPaint = new Paint();

    private final Paint clearPaint = new Paint();

    public static final int densityUnit;

    public static final int shadowPadding;
    
    private int[] alphaOffset = new int[2];

    private final Paint alphaPaint = new Paint();

    BlurRenderer() {
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setFilterBitmap(true);
        clearPaint.setAntiAlias(true);
    }

    void drawGlow(Bitmap src, Canvas dest, int textColor, int glowColor, int glowThickness) {
        drawGlowWithPaint(src, dest, textColor, glowColor, alphaPaint, glowThickness);
    }

    /*
     * Replaces src with blurred copies of its alpha: an inner blur and an outer blur in textColor,
     * and a thinner outer blur in glowColor. glowThickness is 0, 1 or 2.
     */
    void drawGlowWithPaint(Bitmap src, Canvas dest, int textColor, int glowColor, Paint alphaPaint,
            int glowThickness) {
        // When the alphaPaint argument is null, this renderer's own plain alphaPaint is used to
        // extract the alpha.
        Bitmap textAlpha = src.extractAlpha(alphaPaint == null ? this.alphaPaint : alphaPaint,
                alphaOffset);
        BlurMaskFilter filterOutOuter, filterInOuter, filterInInner;
        // Thickness 0 uses radii of 6, 1 and 4 times density; thickness 1 uses 2, 1 and 2;
        // thickness 2 uses 12, 2 and 6. Any other value throws. At density 2, thickness 2 gives a
        // 24 px outer blur in textColor, a 4 px ring in glowColor and a 12 px inner blur.
        switch (glowThickness) {
            case 0:
                filterOutOuter = outerBlurMedium;
                filterInOuter = outerBlurTiny;
                filterInInner = innerBlurSmall;
                break;
            case 1:
                filterOutOuter = outerBlurSmall;
                filterInOuter = outerBlurTiny;
                filterInInner = innerBlurTiny;
                break;
            case 2:
                filterOutOuter = outerBlurWide;
                filterInOuter = outerBlurSmall;
                filterInInner = innerBlurMedium;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }
        maskPaint.setMaskFilter(filterOutOuter);
        int[] textOutlineOffset = new int[2];
        // Both outer blurs are taken from the untouched alpha mask, before the step below inverts
        // that mask in place.
        Bitmap textOuter = textAlpha.extractAlpha(maskPaint, textOutlineOffset);
        maskPaint.setMaskFilter(filterInOuter);
        int[] textOuterOffset = new int[2];
        Bitmap textOutlineOuter = textAlpha.extractAlpha(maskPaint, textOuterOffset);

        dest.setBitmap(textAlpha);
        // SRC_OUT with opaque black inverts the mask: the shape becomes transparent and its
        // surroundings become opaque.
        dest.drawColor(Color.BLACK, PorterDuff.Mode.SRC_OUT);

        maskPaint.setMaskFilter(filterInInner);
        int[] textOutlineInner1Offset = new int[2];
        Bitmap textInner = textAlpha.extractAlpha(maskPaint, textOutlineInner1Offset);

        dest.setBitmap(textInner);
        // Blurring the inverted mask spreads into the shape's edges. Drawing that inverted mask
        // again with DST_OUT, shifted by the negative blur offset, removes everything outside the
        // shape, and the two rectangles clear the left and top margins the mask does not cover.
        // What remains is the inner edge blur.
        dest.drawBitmap(textAlpha, -textOutlineInner1Offset[0], -textOutlineInner1Offset[1], this.clearPaint);
        dest.drawRect(0, 0, -textOutlineInner1Offset[0], textInner.getHeight(), this.clearPaint);
        dest.drawRect(0, 0, textInner.getWidth(), -textOutlineInner1Offset[1], this.clearPaint);
        
        dest.setBitmap(src);
        // Canvas.setBitmap needs src to be mutable. src is cleared, and each layer is drawn at the
        // offset stored when that layer was extracted.
        dest.drawColor(0, PorterDuff.Mode.CLEAR);
        bitmapPaint.setColor(textColor);
        dest.drawBitmap(textInner, textOutlineInner1Offset[0], textOutlineInner1Offset[1], bitmapPaint);
        dest.drawBitmap(textOuter, textOutlineOffset[0], textOutlineOffset[1], bitmapPaint);
        
        bitmapPaint.setColor(glowColor);
        dest.drawBitmap(textOutlineOuter, textOuterOffset[0], textOuterOffset[1], bitmapPaint);

        // Detaches the canvas before the temporary bitmaps are recycled, so dest keeps no
        // reference to a drawn bitmap.
        dest.setBitmap(null);

        textOutlineOuter.recycle();
        textOuter.recycle();
        textInner.recycle();
        textAlpha.recycle();
    }

    void drawWideGlow(Bitmap src, Canvas dest, int textColor, int glowColor) {
        drawGlow(src, dest, textColor, glowColor, 2);
    }

    void drawThinGlowWithPaint(Bitmap src, Canvas dest, int textColor, int glowColor, Paint alphaPaint) {
        drawGlowWithPaint(src, dest, textColor, glowColor, alphaPaint, 1);
    }

    void drawThinGlow(Bitmap src, Canvas dest, int textColor, int glowColor) {
        drawGlow(src, dest, textColor, glowColor, 1);
    }
    
    private static final BlurMaskFilter outerBlurWide;
    private static final BlurMaskFilter outerBlurMedium;
    private static final BlurMaskFilter outerBlurSmall;
    private static final BlurMaskFilter innerBlurMedium;
    private static final BlurMaskFilter innerBlurSmall;
    private static final BlurMaskFilter outerBlurTiny;
    private static final BlurMaskFilter innerBlurTiny;
    private static final float density = AppConfig.getDensity();
    static {
        densityUnit = (int) (density * 1);
        shadowPadding = (int) (density * 12);
        outerBlurWide = new BlurMaskFilter(12 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurSmall = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER);
        innerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.NORMAL);
        innerBlurSmall = new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL);
        outerBlurTiny = new BlurMaskFilter(1 * density, BlurMaskFilter.Blur.OUTER);
        innerBlurTiny = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.NORMAL);
    }
}
