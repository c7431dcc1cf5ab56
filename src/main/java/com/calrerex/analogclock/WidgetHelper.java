package com.calrerex.analogclock;

import android.content.Context;

import com.calrerex.analogclock.util.AppLog;
import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.themer.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies a clock widget's directory to a theme's folder, and back.
 */
public class WidgetHelper {

	/** Copies the widget's directory to the given folder. */
	public static void applyConfig(Context context, int widgetId, String folderPath) {
		WidgetStorage.init(context.getApplicationContext());
		copy(WidgetStorage.dirFor(widgetId), new File(folderPath));
	}

	/** Copies the given folder back to the widget's directory and redraws the widget. */
	public static void removeConfig(Context context, int widgetId, String folderPath) {
		WidgetStorage.init(context.getApplicationContext());
		copy(new File(folderPath), WidgetStorage.dirFor(widgetId));
		ClockWidgetProvider.updateWidget(context, new int[] { widgetId });
	}

	private static void copy(File source, File target) {
		try {
			FileUtils.copyDirectory(source, target);
		} catch (IOException | IllegalArgumentException e) {
			AppLog.log("WidgetHelper", "copy failed: " + e);
		}
	}
}
