/*
 * Checks two independent sources of pending work and starts each handler that has some.
 * Categorization sync and sponsored-item download can both start in one run, or neither.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.util.Log;

/* Starts the categorization service and the sponsored items downloader when they have pending operations. */
public class PendingOperationsStarter implements Runnable {

	static final String TAG = PendingOperationsStarter.class.getSimpleName();
	Context context;
	
	public PendingOperationsStarter(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (PackageCategorizeService.hasPendingOperations(this.context))
		{
			Log.i(TAG, "Starting PackageCategorizeService to run the pending operations");
			PackageCategorizeService.requestSync(context);
		}
		
		SponsoredItemsCache sc = SponsoredItemsCache.getInstance(context);
		if (sc.hasPendingOps())
		{
			Log.i(TAG, "Starting Sponsored Items Downloader to run the pending operations");
			SponsoredItemsDownloader.startDownload(context);
		}
			
	}
}
