package com.calrerex.themer;

import com.calrerex.themer.tracking.UiActionTracker;

/**
 * Background task that records a tab menu action through UiActionTracker; the listener field is
 * only stored.
 */
class TabRefreshRunnable implements Runnable {
	final TabClickListener listener;
	TabRefreshRunnable(final TabClickListener listener) {
		this.listener = listener;
	}
	public void run() {
		UiActionTracker.trackAppDrawerTabMenu();
	}
}
