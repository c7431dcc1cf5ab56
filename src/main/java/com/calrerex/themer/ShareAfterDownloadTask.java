/*
 * Runnable run on the UI thread after a beauty-shot download that schedules the share
 * notification, reaching the launcher through the download task's owner.
 */
package com.calrerex.themer;

import com.calrerex.themer.share.ShareActivity;

class ShareAfterDownloadTask implements Runnable {
	final EntitlementDownloadTask outer;

	ShareAfterDownloadTask(EntitlementDownloadTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		ShareActivity.scheduleShareNotification(outer.outer.launcher);
	}
}
