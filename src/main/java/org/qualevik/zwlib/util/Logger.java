/*
 * Writes messages to the Android log with the tag prefixed by ZW. While enabled is true, it also
 * keeps them in a bounded in-memory buffer as severity:tag:message lines. Null or empty messages
 * are dropped before either step. The Android log is written regardless of enabled.
 */
package org.qualevik.zwlib.util;

import android.util.Log;

public class Logger {
	public static boolean enabled = true;

	private static BoundedLinkedList<String> buffer = null;

	public static void verbose(String tag, String message) {
		if (message != null && message.length() > 0) {
			Log.v("ZW" + tag, message);
			if (enabled) appendToBuffer("V", tag, message);
		}
	}

	public static void debug(String tag, String message) {
		if (message != null && message.length() > 0) {
			Log.d("ZW" + tag, message);
			if (enabled) appendToBuffer("D", tag, message);
		}
	}

	public static void critical(String tag, String message) {
		if (message != null && message.length() > 0) {
			Log.i("ZW" + tag, message);
			if (enabled) appendToBuffer("I", tag, message);
		}
	}

	/**
	 * An alias for critical, so it logs at level I.
	 */
	public static void info(String tag, String message) {
		critical(tag, message);
	}

	public static void warn(String tag, String message) {
		if (message != null && message.length() > 0) {
			Log.w("ZW" + tag, message);
			if (enabled) appendToBuffer("W", tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (message != null && message.length() > 0) {
			Log.e("ZW" + tag, message);
			if (enabled) appendToBuffer("E", tag, message);
		}
	}

	/**
	 * The buffer is created on first use; once it is full, BoundedLinkedList drops the oldest
	 * line.
	 */
	private static void appendToBuffer(String severity, String tag, String message) {
		if (buffer == null)
			buffer = new BoundedLinkedList<String>(1024 * 50); // keeps at most 51200 log lines
		buffer.add(severity + ":" + tag + ":" + message);
	}
}
