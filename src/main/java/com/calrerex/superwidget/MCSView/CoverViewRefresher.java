/*
 * Runnable that re-runs the cover view's updateSelector, posted with a delay from setSize.
 */
package com.calrerex.superwidget.MCSView;

class CoverViewRefresher implements Runnable {
	final MusicCoverView view;

	CoverViewRefresher(MusicCoverView view) {
		this.view = view;
	}
	@Override
	public void run() {
		view.updateSelector();
	}
}
