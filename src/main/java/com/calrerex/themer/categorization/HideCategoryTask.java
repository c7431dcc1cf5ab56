package com.calrerex.themer.categorization;

import com.calrerex.themer.tracking.SmartFolderHiddenTracker;

class HideCategoryTask implements Runnable {
	final HideConfirmListener listener;

	HideCategoryTask(HideConfirmListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The title is read when the task runs on its own thread, not when it was created.
		String category = listener.holder.category.item.getName();
		SmartFolderHiddenTracker.trackSmartFolderHidden(category);
	}
}
