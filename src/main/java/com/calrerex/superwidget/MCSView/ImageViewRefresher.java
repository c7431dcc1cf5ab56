/*
 * Calls updateSelector on the wrapped ImageViewWidget when run; setSize posts one with a 200 ms
 * delay.
 */
package com.calrerex.superwidget.MCSView;

/**
 * Refreshes an image view when run.
 *
 */
class ImageViewRefresher implements Runnable {
	final ImageViewWidget mMCSImageView;
	ImageViewRefresher(ImageViewWidget mcsImageViewToRefresh) {
		mMCSImageView = mcsImageViewToRefresh;
	}
	
	@Override
	public void run() {
		mMCSImageView.updateSelector();
	}
	                                                                  
}
