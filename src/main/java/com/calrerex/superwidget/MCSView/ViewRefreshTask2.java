package com.calrerex.superwidget.MCSView;

/**
 * Deferred updateSelector call posted by MCSTextView.releaseListeners.
 */
final class ViewRefreshTask2 implements Runnable {

	final MCSTextView view;
	public ViewRefreshTask2(MCSTextView view) {
		this.view = view;
	}
	public void run() {
		view.updateSelector();
	}
}
