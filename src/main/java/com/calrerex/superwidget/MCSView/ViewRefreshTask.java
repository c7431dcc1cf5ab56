/*
 * Refreshes the selector of the view that owns an applied image load, posted with a delay by
 * ImageApplyTask.
 */
package com.calrerex.superwidget.MCSView;

class ViewRefreshTask implements Runnable {
	final ImageApplyTask applyTask;

	ViewRefreshTask(ImageApplyTask applyTask) {
		this.applyTask = applyTask;
	}

	@Override
	public void run() {
		this.applyTask.loadTask.owner.updateSelector();
	}

}
