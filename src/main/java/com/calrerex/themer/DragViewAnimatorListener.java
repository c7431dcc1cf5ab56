/*
 * Moves and scales a drag view on each animation frame toward a target offset and blends its alpha
 * toward TabAdapter.endAlpha. The animation is cancelled once the view is detached.
 */
package com.calrerex.themer;

import android.animation.ValueAnimator;

class DragViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	final TabAdapter dragView;

	final float startScale;
	final float endScale;
	final float targetX;
	final float targetY;

	DragViewAnimatorListener(TabAdapter dragView, float targetX, float targetY, float startScale, float endScale)
	{
		this.dragView = dragView;
		this.targetX = targetX;
		this.targetY = targetY;
		this.startScale = startScale;
		this.endScale = endScale;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		final float percent = ((Float) animation.getAnimatedValue()).floatValue();
		// currentX and currentY hold the offset already applied, so only the difference is added.
		// For example, targetX 100 at 0.5 with currentX 30 gives x 20 and currentX 50.
		final int x = (int) (targetX * percent - dragView.currentX);
		final int y = (int) (targetY * percent - dragView.currentY);
		dragView.currentX += x;
		dragView.currentY += y;
		dragView.setScaleX(startScale + (endScale - startScale) * percent);
		dragView.setScaleY(startScale + (endScale - startScale) * percent);

		if (TabAdapter.endAlpha != 1.0f)
		{
			// Alpha runs from 1 at the start to endAlpha at the end.
			float alpha = (1.0f - percent) + TabAdapter.endAlpha * percent;
			dragView.setAlpha(alpha);
		}

		if (dragView.getParent() == null)
		{
			animation.cancel();
		}
		else
		{
			dragView.setTranslationX(x + dragView.getTranslationX());
			dragView.setTranslationY(y + dragView.getTranslationY());
		}
	}
}
