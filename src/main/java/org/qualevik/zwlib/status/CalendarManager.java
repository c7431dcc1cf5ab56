package org.qualevik.zwlib.status;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Reads upcoming events of the chosen calendars from the calendar provider.
 */
public class CalendarManager {
    private final RootProvider root;

    protected CalendarManager(RootProvider root) {
        this.root = root;
    }

    /**
     * Title of the next event (starting now or later, within a week) of the given calendar ids, all
     * calendars for null or "ALL"; "" when there is none or the calendar cannot be read.
     */
    public String getNextEventTitle(String[] calendarIds) {
        long now = System.currentTimeMillis();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, now);
        ContentUris.appendId(builder, now + 7L * 24 * 3600 * 1000);
        StringBuilder selection = new StringBuilder();
        if (calendarIds != null && calendarIds.length > 0 && !"ALL".equals(calendarIds[0])) {
            selection.append(CalendarContract.Instances.CALENDAR_ID).append(" IN (");
            for (int i = 0; i < calendarIds.length; i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(")");
        } else {
            calendarIds = null;
        }
        Cursor cursor = null;
        try {
            cursor = root.getContext().getContentResolver().query(builder.build(),
                    new String[] { CalendarContract.Instances.TITLE },
                    calendarIds == null ? null : selection.toString(), calendarIds,
                    CalendarContract.Instances.BEGIN + " ASC");
            if (cursor != null && cursor.moveToFirst()) {
                String title = cursor.getString(0);
                return title != null ? title : "";
            }
        } catch (RuntimeException e) {
            // no calendar provider or no permission
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
