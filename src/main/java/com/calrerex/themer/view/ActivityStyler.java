package com.calrerex.themer.view;

import android.app.Activity;
import android.view.WindowManager;

import com.calrerex.themer.preferences.NotificationBarPreferences;

/**
 * Gives a settings screen the launcher's window style: full screen while the launcher hides the
 * notification bar.
 */
public class ActivityStyler {
	public static void applyStyle(Activity activity) {
		if (!NotificationBarPreferences.getNotificationBarVisibility(activity))
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void apply(Activity activity) {
		applyStyle(activity);
	}
}
