/*
 * Draws a bitmap scaled by a fixed factor and reports the scaled size as both its intrinsic and
 * minimum size.
 */
package com.calrerex.themer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class ScaledBitmapDrawable extends Drawable
{
	private Bitmap bitmap;
	private float scale = 1.0f;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int alpha = 255;
	/**
	 * Natural bitmap size, or 0 for a null bitmap. The reported sizes are these times scale,
	 * truncated: a 33-pixel width at size 0 gives 26.
	 */
	private int width;
	private int height;

	ScaledBitmapDrawable(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		if (this.bitmap != null)
		{
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		}
		else
		{
			width = 0;
			height = 0;
		}
	}

	ScaledBitmapDrawable(Bitmap bitmap, int size)
	{
		// 0 shrinks, 2 enlarges, anything else keeps the natural size
		if (size == 0)
			scale = 0.8f;
		else if (size == 2)
			scale = 1.2f;
		this.bitmap = bitmap;
		if (this.bitmap != null)
		{
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		}
		else
		{
			width = 0;
			height = 0;
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect dr = getBounds();
		int saveCount = canvas.save();
		// Scaling is about the canvas origin, so the bounds' left and top are scaled too: at 1.2,
		// a bitmap placed at left 10 is drawn from 12.
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, dr.left, dr.top, paint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Kept in a field so getAlpha can return it.
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	@Override
	public void setFilterBitmap(boolean filterBitmap)
	{
		paint.setFilterBitmap(filterBitmap);
	}

	@Override
	public int getAlpha()
	{
		return alpha;
	}

	@Override
	public int getIntrinsicWidth()
	{
		return (int) (width * scale);
	}

	@Override
	public int getIntrinsicHeight()
	{
		return (int) (height * scale);
	}

	@Override
	public int getMinimumWidth()
	{
		return (int) (width * scale);
	}

	@Override
	public int getMinimumHeight()
	{
		return (int) (height * scale);
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
