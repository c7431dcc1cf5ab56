/*
 * Keeps a widget's settings in a theme folder as one Java-serialized object. applyTheme loads the
 * widget's stored settings and writes them to the folder. removeTheme reads them back, saves them
 * into the widget's storage, and only then queues a redraw.
 */
package com.calrerex.calendar;

import android.content.Context;

import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.prefs.PreferencesBackupManager;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a widget's settings in a theme's folder: applyTheme writes them there, removeTheme reads
 * them back into the widget and redraws it.
 */
public final class ThemeConfigHelper {
	/**
	 * Both methods use this name, so removeTheme reads exactly the file that applyTheme wrote.
	 */
	static final String FILE_NAME = "calendar_settings.dat";

	private ThemeConfigHelper() {
	}

	public static void applyTheme(Context context, int widgetId, String folder) {
		Preferences prefs = new PreferencesStorage(context, widgetId).load();
		File dir = new File(folder);
		// The result is not checked. If the folder cannot be created, opening the stream throws an
		// IOException, which is logged below.
		dir.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, FILE_NAME)));
			try {
				out.writeObject(prefs);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			AppLog.logError("cannot save theme settings: " + e);
		}
	}

	public static void removeTheme(Context context, int widgetId, String folder) {
		File file = new File(folder, FILE_NAME);
		try {
			FileInputStream fileIn = new FileInputStream(file);
			ObjectInputStream in;
			try {
				in = PreferencesBackupManager.openSettingsStream(fileIn);
			} catch (IOException e) {
				// The wrapper was never created, so the raw stream is closed here to release the
				// file handle.
				fileIn.close();
				throw e;
			}
			try {
				new PreferencesStorage(context, widgetId).save((Preferences) in.readObject());
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			AppLog.logError("cannot read theme settings " + file + ": " + e);
			// A missing or unreadable file, including FileNotFoundException, returns before the
			// redraw, so the widget is refreshed only after its settings were replaced.
			return;
		}
		// With ids given and observer type -1, updateWidgets queues just this widget and passes no
		// ids as already observed.
		AppWidgetHelper.updateWidgets(context, new int[] { widgetId }, false, -1);
	}
}
