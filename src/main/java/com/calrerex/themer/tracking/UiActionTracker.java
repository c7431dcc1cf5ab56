package com.calrerex.themer.tracking;

import com.calrerex.themer.logging.Logger;

/**
 * Records the user's UI actions (the launcher's own usage events) in the log, one line each.
 */
public class UiActionTracker {
	private static final String TAG = "UiAction";

	private static void track(String action) {
		Logger.logDebug(TAG, action);
	}

	public static void trackAppDrawerAddTab() {
		track("app_drawer_add_tab");
	}

	public static void trackAppDrawerTabMenu() {
		track("app_drawer_tab_menu");
	}

	public static void trackExternalThemeRequest() {
		track("external_theme_request");
	}

	public static void trackNeverShowNotification() {
		track("never_show_notification");
	}

	public static void trackOverflowClicked() {
		track("overflow_clicked");
	}

	public static void trackOverflowFav() {
		track("overflow_fav");
	}

	public static void trackOverflowShowOff() {
		track("overflow_show_off");
	}

	public static void trackOverflowUpvote() {
		track("overflow_upvote");
	}

	public static void trackSearchClicked() {
		track("search_clicked");
	}

	public static void trackShareFromNotification() {
		track("share_from_notification");
	}

	public static void trackShowOffButton() {
		track("show_off_button");
	}

	public static void trackShowOffNotificationShown() {
		track("show_off_notification_shown");
	}

	public static void trackShowOffSlideout() {
		track("show_off_slideout");
	}
}
