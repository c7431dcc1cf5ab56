/*
 * Records a sponsored click for the item's package through the tracker, meant to run on its own
 * thread.
 */
package com.calrerex.themer.categorization;

import com.calrerex.themer.tracking.SponsoredAppTracker;

class SponsoredTrackingTask implements Runnable {

	final SponsoredItemClickListener listener;
	
	SponsoredTrackingTask(SponsoredItemClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() {
		SponsoredAppTracker.trackSponsoredClick(listener.item.packageName);		
	}

}
