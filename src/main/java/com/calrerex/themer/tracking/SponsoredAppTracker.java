package com.calrerex.themer.tracking;

import com.calrerex.themer.logging.Logger;

/**
 * Records a click on a sponsored app of a category in the log.
 */
public class SponsoredAppTracker {
	public static void trackSponsoredClick(String packageName) {
		Logger.logDebug("UiAction", "sponsored_click " + packageName);
	}
}
