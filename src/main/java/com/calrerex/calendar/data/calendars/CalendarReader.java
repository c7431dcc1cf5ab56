/*
 * Opens the calendars table, sorted by _id, as a CalendarDb, which the caller must close.
 * readCalendars turns its rows into CalendarInfo objects keyed by id, and allIds reduces them to
 * an id array. If the query throws, the CalendarDb wraps a null cursor; readCalendars then returns
 * null and allIds returns an empty array.
 */
package com.calrerex.calendar.data.calendars;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.util.SparseArray;

import com.calrerex.calendar.data.calendars.db.CalendarDb;

/**
 * Reads the device's calendars from the CalendarContract provider.
 */
public class CalendarReader {
	/**
	 * The columns are read by index in readCalendars, so their order here fixes the indexes 0 to 7
	 * used there.
	 */
	private static final String[] PROJECTION = { Calendars._ID, Calendars.NAME, Calendars.CALENDAR_DISPLAY_NAME,
			Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE, Calendars.OWNER_ACCOUNT, Calendars.CALENDAR_TIME_ZONE,
			Calendars.CALENDAR_COLOR };

	public CalendarReader() {
	}

	public CalendarDb open(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(Calendars.CONTENT_URI, PROJECTION, null, null, Calendars._ID);
		} catch (RuntimeException e) {
			// no calendar provider or no permission: no calendars
		}
		return new CalendarDb(cursor);
	}

	/** Calendars by id; null when they cannot be read. */
	public SparseArray<CalendarInfo> readCalendars(CalendarDb db) {
		Cursor c = db.getCursor();
		if (c == null) {
			return null;
		}
		SparseArray<CalendarInfo> result = new SparseArray<CalendarInfo>();
		// Rewinds the cursor first so one CalendarDb can be read more than once. For example,
		// CalendarsConfig reads the calendars and may then reach allIds on the same db through
		// loadCalendarIds.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			CalendarInfo info = new CalendarInfo();
			info.id = c.getInt(0);
			info.name = c.getString(1);
			info.displayName = c.getString(2);
			info.accountName = c.getString(3);
			info.accountType = c.getString(4);
			info.ownerAccount = c.getString(5);
			info.timeZone = c.getString(6);
			info.color = c.getInt(7);
			result.put(info.id, info);
		}
		return result;
	}

	public int[] allIds(CalendarDb db) {
		SparseArray<CalendarInfo> calendars = readCalendars(db);
		// When the calendars cannot be read, the array has length 0 and the loop never touches the
		// null map.
		int[] ids = new int[calendars == null ? 0 : calendars.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = calendars.keyAt(i);
		}
		return ids;
	}
}
