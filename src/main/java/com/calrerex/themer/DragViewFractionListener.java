/*
 * On every frame, copies the animator's current fraction into the drag view's dragFraction.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;

class DragViewFractionListener implements ValueAnimator.AnimatorUpdateListener
{
	final TabAdapter dragView;

	DragViewFractionListener(TabAdapter view)
	{
		this.dragView = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		dragView.dragFraction = animation.getAnimatedFraction();
	}

}
