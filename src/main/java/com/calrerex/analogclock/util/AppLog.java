package com.calrerex.analogclock.util;

import android.util.Log;

/**
 * Debug log of the analog clock widget.
 */
public class AppLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
