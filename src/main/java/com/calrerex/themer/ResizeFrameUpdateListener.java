package com.calrerex.themer;

import android.animation.ValueAnimator;

/**
 * Lays the resize frame out again on each step of its move to the widget's new bounds.
 */
class ResizeFrameUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final AppWidgetResizeFrame frame;

	ResizeFrameUpdateListener(AppWidgetResizeFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		frame.requestLayout();
	}
}
