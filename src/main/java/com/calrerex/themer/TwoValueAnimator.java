package com.calrerex.themer;

import android.animation.ValueAnimator;

/**
 * An update listener that gets the animated Float b (0 to 1) together with its complement a = 1 - b,
 * the weights of the end and the start of a blend.
 */
abstract class TwoValueAnimator implements ValueAnimator.AnimatorUpdateListener
{
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float b = (Float) animation.getAnimatedValue();
		onUpdate(1f - b, b);
	}

	abstract void onUpdate(float a, float b);
}
