package com.calrerex.themer.analytics;

import com.calrerex.themer.logging.Logger;

/**
 * Records which app a theme was shared to, in the log.
 */
public class ShareTracker {
	public static void trackShare(String packageName) {
		Logger.logDebug("Share", "share_to " + packageName);
	}
}
