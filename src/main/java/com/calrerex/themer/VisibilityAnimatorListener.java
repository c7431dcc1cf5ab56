package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the pager indicator when its animation finishes normally, but not when the animation is
 * cancelled.
 */
class VisibilityAnimatorListener extends AnimatorListenerAdapter {
	final PagedView pagedView;
	/**
	 * Never reset, so once one cancel happens this listener never hides the indicator again, even
	 * if it is reused.
	 */
	private boolean cancelled = false;
	VisibilityAnimatorListener(final PagedView pagedView) {
		this.pagedView = pagedView;
	}
	public void onAnimationCancel(final Animator animation) {
		cancelled = true;
	}
	public void onAnimationEnd(final Animator animation) {
		if (!cancelled) {
			pagedView.indicatorView.setVisibility(View.INVISIBLE);
		}
	}
}
