/*
 * Queries CalendarContract.Instances for the occurrences that overlap the span from now to now
 * plus the widget's search duration, restricted to a set of calendar ids and ordered by start
 * time. Rows become EventItem objects, and the list is capped at the widget's maximum event count.
 * Timed events that have already ended are dropped. While reading, query records the earliest
 * later moment at which the list would change, so getNextUpdate returns a valid value only after
 * loadEvents or load has run.
 */
package com.calrerex.calendar.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;

import com.calrerex.calendar.data.calendars.CalendarReader;
import com.calrerex.calendar.data.calendars.db.CalendarDb;
import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.util.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the coming event occurrences of a widget's calendars from CalendarContract.Instances,
 * within the widget's days-ahead range, and works out when the list changes next.
 */
public class EventLoader {
	/**
	 * The cursor is read by position in query, so the order of these columns must match the
	 * indexes 0 to 7 used there.
	 */
	private static final String[] PROJECTION = { Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.END,
			Instances.ALL_DAY, Instances.EVENT_LOCATION, Instances.CALENDAR_ID, Instances.DISPLAY_COLOR };

	private final Context mContext;
	private final int mWidgetId;
	/**
	 * Written on every query call and read by getNextUpdate; it holds 0 until the first query.
	 */
	private long mNextUpdate;

	public EventLoader(Context context, int widgetId) {
		mContext = context;
		mWidgetId = widgetId;
	}

	/** The events of the given calendars, with this widget's settings. */
	public ArrayList<EventItem> loadEvents(int[] calendarIds) {
		return query(new PreferencesStorage(mContext, mWidgetId).load(), calendarIds);
	}

	/** The events of the widget's chosen calendars. */
	public List<EventItem> load(Preferences prefs) {
		CalendarDb db = new CalendarReader().open(mContext.getContentResolver());
		int[] ids = new PreferencesStorage(mContext, mWidgetId).loadCalendarIds(db);
		db.close();
		return query(prefs, ids);
	}

	private ArrayList<EventItem> query(Preferences prefs, int[] calendarIds) {
		ArrayList<EventItem> events = new ArrayList<EventItem>();
		long now = System.currentTimeMillis();
		long end = now + prefs.searchDuration;
		// Set before the empty-ids return so that a widget with no calendars still gets the next
		// midnight as its next update.
		mNextUpdate = nextMidnight(now);
		if (calendarIds == null || calendarIds.length == 0) {
			return events;
		}
		Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
		// The Instances URI takes the start and the end of the span as two path segments, in that
		// order.
		ContentUris.appendId(uri, now);
		ContentUris.appendId(uri, end);
		String[] args = new String[calendarIds.length];
		String[] marks = new String[calendarIds.length];
		for (int i = 0; i < calendarIds.length; i++) {
			args[i] = String.valueOf(calendarIds[i]);
			marks[i] = "?";
		}
		// One "?" placeholder per id keeps the ids in the argument array; three ids give
		// "calendar_id IN (?,?,?)".
		String selection = Instances.CALENDAR_ID + " IN (" + TextUtils.join(",", marks) + ")";
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(uri.build(), PROJECTION, selection, args,
					Instances.BEGIN + " ASC");
		} catch (RuntimeException e) {
			AppLog.logError("cannot read events: " + e);
		}
		// A null cursor, either from the provider or after the caught exception, yields an empty
		// list.
		if (c == null) {
			return events;
		}
		try {
			// A maximum of 0 or less means no limit. Only rows that are kept count toward the
			// limit, so skipped past events do not use up places.
			while (c.moveToNext() && (prefs.maxEventsNumber <= 0 || events.size() < prefs.maxEventsNumber)) {
				EventItem item = new EventItem();
				item.eventId = c.getLong(0);
				item.title = c.getString(1);
				item.begin = c.getLong(2);
				item.end = c.getLong(3);
				item.allDay = c.getInt(4) != 0;
				item.location = c.getString(5);
				item.calendarId = c.getInt(6);
				item.color = c.getInt(7);
				// All-day events are kept whatever their end time, so an all-day event of today
				// stays listed for the whole day.
				if (item.end <= now && !item.allDay) {
					continue;
				}
				events.add(item);
				// Keeps the earliest future begin or end that is before the next midnight. At
				// 10:00, an event from 9:00 to 11:00 sets the next update to 11:00, and a later
				// event from 12:00 to 13:00 leaves it there.
				if (item.begin > now && item.begin < mNextUpdate) mNextUpdate = item.begin;
				if (item.end > now && item.end < mNextUpdate) mNextUpdate = item.end;
			}
		} finally {
			c.close();
		}
		return events;
	}

	/**
	 * Returns 00:00 of the following day in the default time zone; for example, 15:30 on one day
	 * gives midnight at the end of that day.
	 */
	private static long nextMidnight(long now) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}

	/** When the loaded list changes next: an event starts or ends, or the day changes. */
	public long getNextUpdate() {
		return mNextUpdate;
	}
}
