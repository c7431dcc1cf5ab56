/*
 * Static readers for theme settings, kept in the same launcher settings file as the bar settings.
 * Each call opens the file in multi-process mode, so values written in another process are read
 * again. Every getter returns the stored value or a fixed default. The defaults are black for the
 * three colors, 18 and 14 for the primary and secondary text sizes, false for the logo flag, an
 * empty JSON object for custom properties and -1 for the timestamp.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class ThemePreferences {
	
	public static int getThemeBackgroundColor(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getInt("com.calrerex.themer.theme_background_color", Color.BLACK);
	}
	
	public static int getThemePrimaryColor(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getInt("com.calrerex.themer.theme_primary_color", Color.BLACK);
	}
	
	public static int getThemeSecondaryColor(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getInt("com.calrerex.themer.theme_secondary_color", Color.BLACK);
	}
	
	public static int getThemePrimaryTextSize(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// Sizes are plain ints, and no unit is recorded alongside them.
		return sharedPref.getInt("com.calrerex.themer.theme_primary_text_size", 18);
	}
	
	public static int getThemeSecondaryTextSize(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getInt("com.calrerex.themer.theme_secondary_text_size", 14);
	}
	
	public static boolean getThemeLogo(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		return sharedPref.getBoolean("com.calrerex.themer.theme_logo", false);
	}
	
	public static String getThemeCustomProperties(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// With the default "{}", a JSON parser gets an empty object rather than an error when
		// nothing has been saved.
		return sharedPref.getString("com.calrerex.themer.theme_custom_properties", "{}");
	}
	
	public static long getThemePropertiesTimestamp(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
		// -1 lies outside every non-negative stored value, so it can stand for "never saved".
		return sharedPref.getLong("com.calrerex.themer.theme_properties_timestamp", -1L);
	}
}
