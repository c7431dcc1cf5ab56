package com.calrerex.superwidget.MCSView;

/**
 * Deferred updateSelector call posted by MCSTextView.releaseListeners.
 */
final class TextViewRefresher implements Runnable {

	final MCSTextView view;
	public TextViewRefresher(MCSTextView view) {
		this.view = view;
	}
	public void run() {
		view.updateSelector();
	}
}
