/*
 * Static readers for the status bar and navigation bar settings, all kept in the launcher settings
 * preferences file. Each call opens that file in multi-process mode, so values written by another
 * process are read again. Each call then returns the stored value, or a default when the key is
 * unset.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.calrerex.themer.TransparencyHelper;
import com.calrerex.themer.logging.Logger;

public class NotificationBarPreferences {

	
	public static boolean getNotificationBarVisibility(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// The bar is visible unless false was stored, while autohide below defaults to off.
		return sharedPref.getBoolean("com.calrerex.themer.notification_bar_visibility", true);
	}
	
	public static boolean getNotificationBarAutohide(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getBoolean("com.calrerex.themer.notification_bar_autohide", false);
	}
	
	public static boolean getNotificationBarTransparency(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
				
		// When the key is unset, the default comes from TransparencyHelper for this context rather
		// than from a constant. Every read is also logged at debug level.
		boolean result =  sharedPref.getBoolean("com.calrerex.themer.notification_bar_transparency", TransparencyHelper.isDefaultTransparency(context));
		Logger.logDebug("PreferencesProvider", "getNotificationBarTransparency " + result);
		return result;
	}
	
	public static int getNotificationBarColor(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Colors are packed ARGB ints, and an unset key gives opaque black (0xFF000000), as it
		// does for the navigation bar below.
		return sharedPref.getInt("com.calrerex.themer.notification_bar_color", Color.BLACK);
	}
	
	public static int getNavigationBarColor(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getInt("com.calrerex.themer.navigation_bar_color", Color.BLACK);
	}
	
}
