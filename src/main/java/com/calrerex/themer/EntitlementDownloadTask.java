/*
 * Downloads the beauty shot from url into file on the calling thread, then posts
 * ShareAfterDownloadTask to the UI thread. Any failure is logged and no notification is scheduled.
 */
package com.calrerex.themer;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;

class EntitlementDownloadTask implements Runnable {
	final EntitlementCheckTask outer;
	final String url;
	final File file;

	EntitlementDownloadTask(EntitlementCheckTask outer, String url, File file) {
		this.outer = outer;
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			ThemerApiClient api = ThemerApiClient.getInstance();
			api.downloadWallpaper(url, file);
			outer.launcher.runOnUiThread(new ShareAfterDownloadTask(this));
		} catch (Exception e) {
			Logger.logError("Launcher", "error", e);
		}
	}
}
