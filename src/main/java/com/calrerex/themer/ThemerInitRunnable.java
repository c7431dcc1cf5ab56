/*
 * Runnable that reports an app drawer add-tab action to UiActionTracker; the launcher reference is
 * stored but never read.
 */
package com.calrerex.themer;

import com.calrerex.themer.tracking.UiActionTracker;

class ThemerInitRunnable implements Runnable {
	final Launcher launcher;

	ThemerInitRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		UiActionTracker.trackAppDrawerAddTab();
	}
}
