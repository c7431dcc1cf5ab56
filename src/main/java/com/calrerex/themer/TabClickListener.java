package com.calrerex.themer;

import android.view.View;

/**
 * Click handler for one tab of the strip. It switches the pager to that tab, or opens the tab's
 * menu if the tab is already current.
 */
class TabClickListener implements View.OnClickListener {
	final int position;
	final String tabName;
	final PagerSlidingTabStrip strip;
	TabClickListener(final PagerSlidingTabStrip strip, final int position, final String tabName) {
		this.strip = strip;
		this.position = position;
		this.tabName = tabName;
	}
	public void onClick(final View view) {
		if (strip.pager.getCurrentItem() != position) {
			strip.pager.setCurrentItem(position);
		}
		else if (strip.tabMenuMode == 0) {
			// Clicking the current tab again opens its menu
			strip.showTabMenu(view, tabName);
			// Starts a new thread on every such click to run TabRefreshRunnable.
			new Thread(new TabRefreshRunnable(this)).start();
		}
	}
}
