/*
 * Records a sponsored click for the item's package and marks that package as sent to the Play
 * Store, meant to run off the UI thread.
 */
package com.calrerex.themer.categorization;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.tracking.SponsoredAppTracker;

class SponsoredTrackingAndReportTask implements Runnable {

	final SponsoredItemClickListener listener;
	
	SponsoredTrackingAndReportTask(SponsoredItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SponsoredAppTracker.trackSponsoredClick(listener.item.packageName);
		PrefsNames.markPlayStoreSent(listener.item.packageName);
	}

}
