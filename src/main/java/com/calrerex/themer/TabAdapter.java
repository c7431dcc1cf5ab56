package com.calrerex.themer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The drag view: the picture of a dragged item that follows the finger in the DragLayer. When shown
 * it is lifted: it grows from the item's size to the drag scale and moves by the lift offset
 * (DragViewAnimatorListener), while an outline comes up around it (DragViewFractionListener).
 */
public class TabAdapter extends View
{
	/** The alpha the picture has once lifted. */
	static float endAlpha = 0.8f;
	/** How far the lift has moved the view so far, in whole pixels. */
	float currentX;
	float currentY;
	/** How far the lift has got, 0 to 1. */
	float dragFraction;
	private final Bitmap bitmap;
	private final Paint outline = new Paint();
	private final ValueAnimator lift;

	public TabAdapter(Context context, Bitmap bitmap, float offsetX, float offsetY, float endScale)
	{
		super(context);
		this.bitmap = bitmap;
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(DensityUtils.dpToPx(2));
		outline.setColor(0xff33b5e5);
		lift = ValueAnimator.ofFloat(0f, 1f);
		lift.setDuration(150);
		lift.addUpdateListener(new DragViewAnimatorListener(this, offsetX, offsetY, 1f, endScale));
		lift.addUpdateListener(new DragViewFractionListener(this));
	}

	/** Lifts the picture once it is in the DragLayer. */
	void startLift()
	{
		lift.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, 0, 0, null);
		outline.setAlpha((int) (255 * dragFraction));
		canvas.drawRect(0, 0, getWidth(), getHeight(), outline);
	}
}
