package com.calrerex.themer;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab strip in step with the ViewPager. It stores the scroll position and offset for
 * drawing, scrolls the strip to follow, and forwards every callback to strip.delegatePageListener
 * when one is set.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;
	TabPageChangeListener(final PagerSlidingTabStrip strip) {
		this.strip = strip;
	}
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.currentPositionOffset = positionOffset;
		// Scrolls by the fraction of the current tab's width already passed. For example, a 200 px
		// tab at offset 0.25 scrolls 50 px. tabsContainer must have a child at this position.
		strip.scrollToChild(position, (int)(strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
		strip.invalidate();
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	public void onPageScrollStateChanged(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When scrolling stops, the strip snaps to the pager's current item with no offset.
			strip.scrollToChild(strip.pager.getCurrentItem(), 0);
		}
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageScrollStateChanged(state);
		}
	}
	public void onPageSelected(final int position) {
		if (strip.delegatePageListener != null) {
			strip.delegatePageListener.onPageSelected(position);
		}
	}
}
