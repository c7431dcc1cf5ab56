package com.calrerex.themer;

import android.view.View;

/**
 * Click handler that moves the strip's pager to the fixed tab position given at construction.
 */
class TabPositionClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int position;
	TabPositionClickListener(final PagerSlidingTabStrip strip, final int position) {
		this.strip = strip;
		this.position = position;
	}
	public void onClick(final View view) {
		strip.pager.setCurrentItem(position);
	}
}
