package com.calrerex.themer.categorization;

import com.calrerex.themer.tracking.SmartFolderHiddenTracker;

class HideCategoryTask implements Runnable {
	final HideConfirmListener listener;
	final String category;

	HideCategoryTask(HideConfirmListener listener)
	{
		this.listener = listener;
		this.category = listener.holder.category.item.getName();
	}
	
	@Override
	public void run() {
		// The title is read when the task is created, not when it runs on its own thread.
		SmartFolderHiddenTracker.trackSmartFolderHidden(category);
	}
}
