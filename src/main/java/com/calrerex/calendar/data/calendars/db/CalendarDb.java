package com.calrerex.calendar.data.calendars.db;

import android.database.Cursor;

/**
 * An open query over the device's calendars; close() releases it.
 */
public class CalendarDb {
	private final Cursor mCursor;

	public CalendarDb(Cursor cursor) {
		mCursor = cursor;
	}

	/** The calendars, or null when the calendar provider is missing. */
	public Cursor getCursor() {
		return mCursor;
	}

	public void close() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}
}
