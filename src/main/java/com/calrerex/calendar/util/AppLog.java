/*
 * Writes log lines under one tag and adds a "[id] " prefix while a widget id is set through
 * setWidgetId. That id is static state shared by every caller until it is set again. The class
 * also holds small shared helpers: an MD5 hex digest, colour parsing with a fallback,
 * comma-separated id sets, intents for the preview and settings screens, and starting activities
 * without throwing when none matches.
 */
package com.calrerex.calendar.util;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.calendar.prefs.ActivityChooser;
import com.calrerex.calendar.prefs.PrefColor;
import com.calrerex.calendar.prefs.PreviewActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * Logging for the calendar widget, plus the small helpers its screens share (colours, id sets,
 * starting activities, platform switches).
 */
public final class AppLog {
	private static final String TAG = "CalendarWidget";

	/** Before Honeycomb the settings are plain preference screens instead of fragments. */
	public static boolean useLegacyPrefs = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	/** The launcher scrollable-list API is only needed where the platform has no widget lists. */
	public static boolean scrollableSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	/** ArrayAdapter.addAll exists from Honeycomb on. */
	public static boolean legacyAdd = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

	/**
	 * INVALID_APPWIDGET_ID means no widget is set and no prefix is added.
	 */
	private static int sWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private AppLog() {
	}

	private static String prefix(String msg) {
		// For widget 12 the message "x" becomes "[12] x".
		return sWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID ? msg : "[" + sWidgetId + "] " + msg;
	}

	public static void log(String msg) {
		Log.i(TAG, prefix(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, prefix(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, prefix(msg));
	}

	public static void logError(String msg) {
		// String.valueOf makes a null message log as "null" instead of failing.
		Log.e(TAG, prefix(String.valueOf(msg)));
	}

	public static void error(String msg) {
		logError(msg);
	}

	public static void logUrl(String url) {
		Log.i(TAG, prefix("open url " + url));
	}

	public static void logWidgetId(int widgetId) {
		// Logs without the prefix, so the line does not repeat the id.
		Log.d(TAG, "widget " + widgetId);
	}

	public static void setWidgetId(int widgetId) {
		sWidgetId = widgetId;
	}

	public static String md5(String text) throws NoSuchAlgorithmException {
		// A null text is hashed as the string "null". getBytes uses the platform's default
		// charset.
		byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes());
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking turns the signed byte into 0 to 255, so each byte gives two hex digits: -1
			// becomes "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Null when the text is no colour. */
	public static Integer parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			// A bad colour is logged and turned into null, so callers must check for null before
			// unboxing.
			logError("bad color " + color);
			return null;
		}
	}

	public static int getColorOrDefault(PrefColor color, int def) {
		// Falls back to def both when there is no PrefColor and when it holds no colour.
		return color != null && color.getInt() != null ? color.getInt() : def;
	}

	public static void startIntent(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			logError("no activity for " + intent);
		}
	}

	public static void startActivity(Activity activity, Intent intent) {
		startIntent(activity, intent);
	}

	public static Intent previewIntent(Context context, int widgetId) {
		return new Intent(context, PreviewActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	public static Intent createSettingsIntent(Context context, int widgetId) {
		return new Intent(context, ActivityChooser.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flag 0 is enough here, because only a NameNotFoundException matters for the result.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String joinIds(Set<Integer> ids) {
		// A null set joins to an empty string. {1, 2} gives "1,2", in the set's own iteration
		// order.
		return ids == null ? "" : TextUtils.join(",", ids);
	}

	/** Null for a missing text; ids that are no numbers are skipped. */
	public static Set<Integer> parseIds(String text) {
		if (text == null) {
			return null;
		}
		Set<Integer> ids = new HashSet<Integer>();
		// "1, x,,3" gives {1, 3}. An empty text gives an empty set, not null, and duplicates
		// collapse.
		for (String part : text.split(",")) {
			try {
				ids.add(Integer.valueOf(part.trim()));
			} catch (NumberFormatException e) {
				// empty or foreign entry
			}
		}
		return ids;
	}
}
