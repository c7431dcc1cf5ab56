/*
 * Runnable that refreshes the cover view's selector, posted after an image is applied.
 */
package com.calrerex.superwidget.MCSView;

class RefreshRunnable implements Runnable {
	final ImageApplier applier;
	RefreshRunnable(ImageApplier applier){
		this.applier = applier;
	}
	@Override
	public void run() {
		applier.loader.owner.updateSelector();
	}
}
