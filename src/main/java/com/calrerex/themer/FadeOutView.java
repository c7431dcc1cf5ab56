package com.calrerex.themer;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * The picture of an item dropped on the remove bar, fading away where it was let go
 * (FadeAnimationRunnable, eased by EaseOutCubicInterpolator); it leaves the DragLayer at the end.
 */
public class FadeOutView extends View
{
	/** How much of the picture still shows, 1 to 0. */
	float fadeAmount = 1f;
	long startTime;
	final TimeInterpolator interpolator = new EaseOutCubicInterpolator(this);
	final Runnable fadeRunnable = new FadeAnimationRunnable(this);
	private final Bitmap bitmap;
	private final Paint paint = new Paint();

	public FadeOutView(Context context, Bitmap bitmap)
	{
		super(context);
		this.bitmap = bitmap;
	}

	void start()
	{
		startTime = AnimationUtils.currentAnimationTimeMillis();
		post(fadeRunnable);
	}

	/** The fade is over: the view goes. */
	void stop()
	{
		removeCallbacks(fadeRunnable);
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		paint.setAlpha((int) (255 * fadeAmount));
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}
}
