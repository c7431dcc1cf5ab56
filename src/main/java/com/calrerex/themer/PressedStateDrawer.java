/*
 * Gives an ImageView a pressed and focused look by wrapping its drawable in a StateListDrawable,
 * whose pressed and focused states show a copy tinted holo blue light. applyPressedState builds
 * the wrapper once and then does nothing until resetPressedState clears the flag. The next call
 * then puts back the original drawable before building a new tinted copy from it. The pressed
 * flag, scratch canvas and stored drawables are shared, so one drawer serves one view at a time.
 */
package com.calrerex.themer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class PressedStateDrawer {
    private int pressedColor;
    private boolean pressed;
    private final Canvas scratchCanvas = new Canvas();
    private StateListDrawable pressedStateDrawable;
    private Drawable unpressedDrawable;

    public PressedStateDrawer(Context context) {
        this.pressedColor = context.getResources().getColor(android.R.color.holo_blue_light);
    }

    void applyPressedState(ImageView v) {
        if (!pressed && v != null) {
            pressed = true;
            // Putting back the original first means the tinted copy and the default state come
            // from the real image, not from the previous wrapper, so wrappers never nest.
            if (pressedStateDrawable != null && v.getDrawable() == pressedStateDrawable) {
                v.setImageDrawable(unpressedDrawable);
            }
            Bitmap pressedBitmap = createPressedBitmap(v, scratchCanvas);
            ScaledBitmapDrawable pressedBitmapDrawable = new ScaledBitmapDrawable(pressedBitmap);
            StateListDrawable d = new StateListDrawable();
            d.addState(new int[] { android.R.attr.state_pressed }, pressedBitmapDrawable);
            d.addState(new int[] { android.R.attr.state_focused }, pressedBitmapDrawable);
            d.addState(new int[] {}, v.getDrawable());
            unpressedDrawable = v.getDrawable();
            pressedStateDrawable = d;
            v.setImageDrawable(d);
        }
    }

    void resetPressedState(ImageView v) {
        // The current drawable stays in place. The next draw replaces it with a new wrapper around
        // the original drawable and a freshly tinted copy.
        pressed = false;
        if (v != null) {
            v.invalidate();
        }
    }

    private Bitmap createPressedBitmap(ImageView v, Canvas scratchCanvas) {
        int padding = BlurRenderer.shadowPadding;
        // The bitmap is larger than the view by BlurRenderer.shadowPadding in each dimension; at
        // density 2, a 48 by 48 view gets a 72 by 72 bitmap. The drawable draws within its own
        // bounds from the top-left corner.
        Bitmap pressedBitmap = Bitmap.createBitmap(v.getWidth() + padding, v.getHeight() + padding,
                Bitmap.Config.ARGB_8888);
        scratchCanvas.setBitmap(pressedBitmap);
        scratchCanvas.save();
        Drawable originalDrawable = v.getDrawable();
        if (originalDrawable != null) {
            originalDrawable.draw(scratchCanvas);
        }

        scratchCanvas.restore();

        // SRC_IN keeps each pixel's alpha and replaces its color with pressedColor, so the image's
        // shape is filled with one flat tint. The canvas is detached afterwards so the returned
        // bitmap is not shared.
        scratchCanvas.drawColor(this.pressedColor, PorterDuff.Mode.SRC_IN);
        scratchCanvas.setBitmap(null);
        return pressedBitmap;
    }
}
