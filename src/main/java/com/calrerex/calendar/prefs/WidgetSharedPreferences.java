package com.calrerex.calendar.prefs;

import android.content.SharedPreferences;

/**
 * Per-widget keys in the "simple_calendar" file: a key pattern holds %d for the widget id.
 */
public final class WidgetSharedPreferences {

	private WidgetSharedPreferences() {
	}

	public static String getName(String keyFormat, int widgetId) {
		return String.format(keyFormat, widgetId);
	}

	/** The key of one entry of a per-widget list, e.g. calendar-12-7. */
	public static String getListName(String category, int index, int widgetId) {
		return String.format("%s-%d-%d", category, index, widgetId);
	}

	/** An editor whose keys are patterns filled with its widget id. */
	public static class WidgetEditor {
		private final SharedPreferences.Editor mEditor;
		private final int mWidgetId;

		public WidgetEditor(SharedPreferences.Editor editor, int widgetId) {
			mEditor = editor;
			mWidgetId = widgetId;
		}

		public WidgetEditor putString(String keyFormat, String value) {
			mEditor.putString(getName(keyFormat, mWidgetId), value);
			return this;
		}

		public boolean commit() {
			return mEditor.commit();
		}
	}
}
