/*
 * Serves calendars and event instances from an in-memory SQLite database to the code under test.
 * insert writes to the table named by the URI's first path segment, so the calendars and instances
 * URIs the support code uses land in matching tables. query passes calendar reads through and
 * reads any other URI as instances/when/begin/end, keeping only instances that overlap that range;
 * update and delete change nothing and return 0.
 */
package com.calrerex.calendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * The device's calendar provider for tests: calendars and event instances in an in-memory
 * database, served under CalendarContract's paths (calendars, instances/when/begin/end).
 */
public class TestCalendarProvider extends ContentProvider {
    /**
     * Static, so a provider created for a later test can close the database of the one before.
     */
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (db != null) {
            db.close(); // the provider of an earlier test
        }
        // A null path makes an in-memory database, which disappears when it is closed.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, calendar_displayName TEXT, "
                + "account_name TEXT, account_type TEXT, ownerAccount TEXT, calendar_timezone TEXT, calendar_color INTEGER)");
        db.execSQL("CREATE TABLE instances (event_id INTEGER, title TEXT, begin INTEGER, end INTEGER, allDay INTEGER, "
                + "eventLocation TEXT, calendar_id INTEGER, displayColor INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("calendars")) {
            return db.query("calendars", projection, selection, args, null, null, sortOrder);
        }
        // Segment 2 is the range start and segment 3 its end; an instance is kept when it
        // overlaps. For a range 1000–2000, an instance 1500–2500 is kept and one 2000–3000 is not,
        // since its begin is not below 2000. A segment that is not a number throws
        // NumberFormatException.
        String range = "begin < " + Long.parseLong(path.get(3)) + " AND end > " + Long.parseLong(path.get(2));
        // The caller's selection is put in parentheses so an OR inside it cannot bypass the range
        // condition.
        return db.query("instances", projection, selection == null ? range : "(" + selection + ") AND " + range, args,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The table is the first path segment; db.insert returns the new row id, or -1 on failure,
        // which then ends the returned URI.
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
