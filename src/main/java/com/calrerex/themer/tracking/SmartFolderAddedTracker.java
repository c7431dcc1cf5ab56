package com.calrerex.themer.tracking;

import com.calrerex.themer.logging.Logger;

/**
 * Records that the user added a category (smart folder) to the home screen in the log.
 */
public class SmartFolderAddedTracker {
	public static void trackSmartFolderAdded(String category) {
		Logger.logDebug("UiAction", "smart_folder_added " + category);
	}
}
