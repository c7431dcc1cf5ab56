/*
 * Starts the sponsored items download when the cache holds no sponsored items or reports that an
 * update is due; otherwise it does nothing.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.util.Log;

public class SponsoredDownloadStarter implements Runnable {

	static final String TAG = SponsoredDownloadStarter.class.getSimpleName();
	Context context;
	
	public SponsoredDownloadStarter (Context context)
	{
		this.context = context;
	}
	
	@Override
	public void run() {
		SponsoredItemsCache sc = SponsoredItemsCache.getInstance(context);
		if (!sc.hasSponsoredItems() || sc.isUpdateDue())
		{
			Log.i(TAG, "Starting SponsoredItemsDownloader");
			SponsoredItemsDownloader.startDownload(context);
		}		
	}

}
