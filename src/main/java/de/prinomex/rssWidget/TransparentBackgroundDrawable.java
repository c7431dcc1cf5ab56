/*
 * Draws the transparentback bitmap with the color given to setColorFilter(int, Mode) painted over
 * its opaque pixels. ColorPickerDialog passes its full color, alpha included, so the preview shows
 * that translucent color over the bitmap.
 */
package de.prinomex.rssWidget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class TransparentBackgroundDrawable extends Drawable
{
	private int tint;
	private Bitmap background;
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public TransparentBackgroundDrawable(Resources resources)
	{
		super();
		this.background = BitmapFactory.decodeResource(resources,
				DrawableResources.transparentback);
		buffer = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
				Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Clearing the buffer first stops each draw from stacking on the last tint.
		bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		bufferCanvas.drawBitmap(background, 0, 0, null);
		// SRC_ATOP paints the tint only where the bitmap already has pixels, so its transparent
		// areas stay clear.
		bufferCanvas.drawColor(tint, PorterDuff.Mode.SRC_ATOP);
		// The buffer is drawn at 0,0 at its own size, not scaled to the drawable's bounds.
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}

	/**
	 * Only the color is kept and the mode is ignored. The next draw uses the new color.
	 */
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode)
	{
		this.tint = color;
	}
}
