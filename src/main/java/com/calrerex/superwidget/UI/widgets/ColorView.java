/*
 * Draws a hue ring around a center swatch in a fixed 200 by 200 pixel area and lets the user pick
 * a color by touch. Touching or dragging on the ring maps the touch angle to a color along the
 * ring's stops and paints the center with it. Pressing the center arms a confirm, and lifting
 * inside the center reports the color to the listener. The touch handler and onDraw share the
 * pressed and alphaEnabled flags and the center paint's color.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorView extends View {
    private Paint          strokePaint;
    private Paint          centerPaint;
    private boolean        pressed;
    private boolean        alphaEnabled;
    private ColorChangeListener listener;
    private int[]          colors;

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setInitialColor(int color) {
        centerPaint.setColor(color);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, Color.TRANSPARENT);
    }

    public ColorView(Context context) {
        super(context);
        initPaints(context, Color.TRANSPARENT);
    }

    public ColorView(Context context, int color) {
        super(context);
        initPaints(context, color);
    }

    private void initPaints(Context context, int color) {
        // Seven stops run from red back to red, so the ring has no seam where it joins. OR-ing in
        // 0xff000000 keeps each stop fully opaque.
        colors = new int[] { 0xff000000 | Color.RED, 0xff000000 | Color.MAGENTA, 0xff000000 | Color.BLUE, 0xff000000 | Color.CYAN,
                0xff000000 | Color.GREEN, 0xff000000 | Color.YELLOW, 0xff000000 | Color.RED };

        // The gradient is centered at 0,0 because onDraw translates the canvas to the view's
        // center before drawing.
        SweepGradient sweep = new SweepGradient(0, 0, colors, null);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setShader(sweep);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(32);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the ring by half its 32-pixel stroke so the stroke stays inside the box: 100 - 16
        // = 84.
        float r = 100 - strokePaint.getStrokeWidth() * 0.5f;
        canvas.translate(100, 100);
        canvas.drawOval(new RectF(-r, -r, r, r), strokePaint);
        canvas.drawCircle(0, 0, 32, centerPaint);
        // While the center is held, a halo of radius 37 (32 plus the 5-pixel stroke) is drawn. It
        // is opaque while the finger stays over the center and half transparent once it slides
        // off.
        if (pressed) {
            int color = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (alphaEnabled) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, 32 + centerPaint.getStrokeWidth(), centerPaint);
            // setAlpha changed the shared paint's color, so the saved color and the FILL style are
            // restored to keep the next frame's swatch unchanged.
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed whatever the measure specs say, because every drawing and touch
        // coordinate assumes a center at 100,100.
        setMeasuredDimension(200, 200);
    }

    private int lerp(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    private int interpolateColor(int colors[], float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Example with the seven stops: unit 0.25 gives p = 1.5, so i = 1 and the color lies
        // halfway between magenta and blue, giving 0xFF8000FF.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerp(Color.red(c0), Color.red(c1), p);
        int g = lerp(Color.green(c0), Color.green(c1), p);
        int b = lerp(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - 100;
        float y = event.getY() - 100;
        boolean inCenter = Math.sqrt(x * x + y * y) <= 32;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pressed = inCenter;
            if (inCenter) {
                alphaEnabled = true;
                invalidate();
                break;
            }
            // a press on the ring picks a color the same way a move does
        case MotionEvent.ACTION_MOVE:
            if (pressed) {
                if (alphaEnabled != inCenter) {
                    alphaEnabled = inCenter;
                    invalidate();
                }
            } else {
                float angle = (float) Math.atan2(y, x);
                // need to turn angle [-PI ... PI] into unit [0....1]
                float unit = angle / 6.283185F;
                if (unit < 0) {
                    unit += 1;
                }
                centerPaint.setColor(interpolateColor(colors, unit));
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pressed) {
                if (inCenter) {
                    listener.onColorChanged(centerPaint.getColor());
                }
                pressed = false;
                invalidate();
            }
            break;
        }
        return true;
    }
}
