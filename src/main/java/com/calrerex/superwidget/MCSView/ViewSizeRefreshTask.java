/*
 * Refreshes the selector of the given PlayPauseView; setSize posts it 200 ms after resizing the
 * view.
 */
package com.calrerex.superwidget.MCSView;

class ViewSizeRefreshTask implements Runnable {
	final PlayPauseView f_localPlayPauseView;

	ViewSizeRefreshTask(PlayPauseView playPauseView) {
		this.f_localPlayPauseView = playPauseView;
	}

	@Override
	public void run() {
		this.f_localPlayPauseView.updateSelector();
	}

}
