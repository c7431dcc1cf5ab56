package com.calrerex.themer.tracking;

import com.calrerex.themer.logging.Logger;

/**
 * Records that the user hid a category (smart folder) in the log.
 */
public class SmartFolderHiddenTracker {
	public static void trackSmartFolderHidden(String category) {
		Logger.logDebug("UiAction", "smart_folder_hidden " + category);
	}
}
