/*
 * A Runnable that, when posted, calls pagedView.updatePages(false) on the view it was given.
 */
package com.calrerex.themer;

class DeferredPagedViewUpdate implements Runnable {
	final PagedView pagedView;
	DeferredPagedViewUpdate(final PagedView pagedView) {
		this.pagedView = pagedView;
	}
	public void run() {
		pagedView.updatePages(false);
	}
}
