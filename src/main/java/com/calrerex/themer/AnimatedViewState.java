package com.calrerex.themer;

import android.view.View;

/**
 * A view that moves and scales from where it starts toward an offset and scale and back, over and
 * over (TransformUpdateListener, ResetOnRepeatListener): the shortcut or folder that a dragged
 * shortcut would go into.
 */
class AnimatedViewState
{
	final View view;
	float startTranslationX;
	float startTranslationY;
	float startScaleX;
	final float offsetX;
	final float offsetY;
	final float targetScale;

	AnimatedViewState(View view, float offsetX, float offsetY, float targetScale)
	{
		this.view = view;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.targetScale = targetScale;
		startTranslationX = view.getTranslationX();
		startTranslationY = view.getTranslationY();
		startScaleX = view.getScaleX();
	}

	/** Puts the view back at rest. */
	void reset()
	{
		view.setTranslationX(0f);
		view.setTranslationY(0f);
		view.setScaleX(1f);
		view.setScaleY(1f);
	}
}
