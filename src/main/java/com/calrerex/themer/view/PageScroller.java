package com.calrerex.themer.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller that NonSwipeViewPager puts into its ViewPager: the pager's page changes take the
 * duration factor times as long.
 */
public class PageScroller extends Scroller {
	private double scrollDurationFactor = 1;

	public PageScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDurationFactor(double factor) {
		scrollDurationFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
	}
}
