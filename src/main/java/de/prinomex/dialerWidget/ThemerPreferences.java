/*
 * Copies one widget's entries of the shared "dialerWidget" preferences to a serialized map file in
 * a folder, and back again. saveConfig keeps only keys ending in "_<id>" and strips that suffix.
 * restoreConfig first reads the whole file. It then deletes the target widget's current entries,
 * adds the file's entries under the new id's suffix and commits. Last, it redraws the widget and
 * reloads its list. Either method logs an I/O failure and stops.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves a widget's settings into a theme's widget folder and applies them from there to a widget.
 * The file holds the widget's "dialerWidget" preferences with the widget id taken off their keys,
 * so they can be applied to a widget with another id.
 */
class ThemerPreferences {

	private static final String FILE_NAME = "dialerWidget.conf";

	static void saveConfig(final Context context, final int widgetId, final String folder) {
		// Suffix matching, for id 7: "number_7" is stored as "number", but "number_17" is skipped
		// because it does not end with "_7".
		String ending = "_" + widgetId;
		HashMap<String, Object> values = new HashMap<String, Object>();
		for (Map.Entry<String, ?> e : context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS)
				.getAll().entrySet()) {
			if (e.getKey().endsWith(ending)) {
				values.put(e.getKey().substring(0, e.getKey().length() - ending.length()), e.getValue());
			}
		}
		try {
			// FileOutputStream truncates an existing file, so each save replaces the previous one.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, FILE_NAME)));
			try {
				out.writeObject(values);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.logError("ThemerPreferences", "saving the settings of widget " + widgetId + " failed", e);
		}
	}

	/**
	 * readObject returns Object, so the cast to the map type written by saveConfig is unchecked.
	 */
	@SuppressWarnings("unchecked")
	static void restoreConfig(final Context context, final int widgetId, final String folder) {
		Map<String, Object> values;
		try {
			FileInputStream fileIn = new FileInputStream(new File(folder, FILE_NAME));
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				values = (Map<String, Object>) in.readObject();
			} finally {
				fileIn.close();
			}
		} catch (IOException e) {
			Logger.logError("ThemerPreferences", "reading the settings for widget " + widgetId + " failed", e);
			// On a read failure nothing has been removed yet, so the widget keeps its current
			// settings.
			return;
		} catch (ClassNotFoundException e) {
			Logger.logError("ThemerPreferences", "reading the settings for widget " + widgetId + " failed", e);
			return;
		}
		String ending = "_" + widgetId;
		SharedPreferences prefs = context.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		// Deleting every entry of this widget first means settings missing from the file fall back
		// to their defaults instead of keeping old values.
		for (String key : prefs.getAll().keySet()) {
			if (key.endsWith(ending)) {
				editor.remove(key);
			}
		}
		for (Map.Entry<String, Object> e : values.entrySet()) {
			String key = e.getKey() + ending;
			Object value = e.getValue();
			// Only Boolean, Integer and String values are written back; entries of any other type
			// in the file are dropped.
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			}
		}
		// After commit, the same prefs object returns the restored values, so the layout read
		// below is the new one. It is 0 when none was saved.
		editor.commit();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Redraws the widget from the restored settings, then tells its list to fetch its data
		// again.
		manager.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, context, "", prefs.getInt("layout_" + widgetId, 0)));
		manager.notifyAppWidgetViewDataChanged(widgetId, ChoiceListAdapter.list);
	}
}
