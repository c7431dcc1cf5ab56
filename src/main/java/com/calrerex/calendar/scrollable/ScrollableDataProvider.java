/*
 * Serves one widget's event rows as a cursor, for a data URI whose last path segment is the widget
 * id. Each query rebuilds a WidgetSession for that widget, loads its events, schedules its next
 * update, and writes one cursor row per event. Session, context, event list and no-events flag are
 * instance fields overwritten on every query, so building the cursor is synchronized. When there
 * are no events and the preferences ask for a message, a single placeholder row is returned
 * instead.
 */
package com.calrerex.calendar.scrollable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.data.EventItem;
import com.calrerex.calendar.data.EventLoader;
import com.calrerex.calendar.widget.PendingIntents;
import com.calrerex.calendar.widget.RowFormatter;
import com.calrerex.calendar.widget.WidgetSession;
import com.calrerex.calendar.prefs.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScrollableDataProvider extends ContentProvider {

	private static final UriMatcher uriMatcher;
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.calrerex.themer.calendar.events.provider");
	public static final Uri DATA_URI = CONTENT_URI.buildUpon()
			.appendEncodedPath("data").build();

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 0 matches exactly one segment after "data", so "data/42" matches and "data" alone
		// or "data/4/2" fall to the default branch.
		uriMatcher.addURI("com.calrerex.themer.calendar.events.provider",
				"data/*", 0);
	}

	private WidgetSession session;

	private Context context;
	private List<EventItem> events = new ArrayList<EventItem>();

	/**
	 * Set by loadEvents and read right after it in buildCursor; true only for an empty event list
	 * with showNoEventsMsg on.
	 */
	private boolean noEvents;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
		case 0:
			List<String> pathSegments = uri.getPathSegments();
			// For ".../data/42" the last segment gives widget 42; a segment that is not an integer
			// makes parseInt throw NumberFormatException.
			return buildCursor(Integer.parseInt(pathSegments.get(pathSegments
					.size() - 1)));
		default:
			throw new IllegalStateException("Unrecognized URI:" + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * Synchronized because loadEvents replaces the shared session, events and noEvents fields that
	 * the rest of this method reads.
	 */
	private synchronized MatrixCursor buildCursor(int widgetId) {
		context = getContext();
		loadEvents(widgetId);
		// The first column holds the click intent as a URI string, or null on the placeholder row.
		String[] columns = session.getColumns();
		MatrixCursor cursor = new MatrixCursor(columns);
		Intent contentIntent = new Intent();
		// An empty list with the message turned off takes the else branch and returns a cursor
		// with no rows.
		if (noEvents) {
			String[] row = new String[columns.length];
			Arrays.fill(row, "");
			// The placeholder row assumes at least two columns: the click column stays null and
			// the second column carries the message.
			row[0] = null;
			row[1] = context.getString(Strings.gadget_no_events);
			cursor.addRow(row);
		} else {

			RowFormatter formatter = session.getFormatter();
			int size = events.size();
			for (int i = 0; i < size; i++) {
				EventItem event = events.get(i);
				CharSequence main = formatter.format(event, false);
				// One Intent is refilled for every event, and toUri(0) turns it into a string
				// before the next event fills it again.
				PendingIntents.fillClickIntent(session.getPreferences(), context,
						contentIntent, event, formatter.getClickMode());
				cursor.newRow().add("id", contentIntent.toUri(0)).add("when", event.whenText)
						.add("text", main.toString()).add("times", event.timesText).add("where", event.whereText);
			}
		}
		return cursor;
	}

	private void loadEvents(int widgetId) {
		session = new WidgetSession(context);
		// The builder calls run in this order, binding the session to this widget before its
		// preferences and formatter are read below.
		session.init().forWidget(widgetId).configure().prepare();
		Preferences prefs = session.getPreferences();
		List<Object> prov_list = new ArrayList<Object>();
		EventLoader eventLoader = new EventLoader(context, widgetId);
		List<EventItem> newEvents = eventLoader.load(prefs);
		// Schedules this widget's next refresh at the time the loader reports, so the list is
		// reloaded when the loaded events would change.
		AppWidgetHelper.scheduleUpdate(context, eventLoader.getNextUpdate(),
				widgetId);
		session.getFormatter().setEvents(prefs, newEvents);
		this.events.clear();
		this.events = newEvents;
		// An empty list only becomes the placeholder row when the preferences ask for a message;
		// otherwise the cursor has no rows.
		noEvents = newEvents.size() == 0 && prefs.showNoEventsMsg;
	}

}
