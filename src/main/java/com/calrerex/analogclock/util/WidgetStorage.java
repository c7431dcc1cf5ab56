package com.calrerex.analogclock.util;

import android.content.Context;

import java.io.File;

/**
 * Each clock widget keeps prop.json and its background images in a directory of its own, named by
 * the widget id, on external storage.
 */
public class WidgetStorage {

	private static File root;

	public static void init(Context context) {
		File base = context.getExternalFilesDir(null);
		root = new File(base != null ? base : context.getFilesDir(), "analogclock");
	}

	public static File dirFor(int widgetId) {
		return new File(root, String.valueOf(widgetId));
	}

	public static File getWidgetDir(int widgetId) {
		return dirFor(widgetId);
	}
}
