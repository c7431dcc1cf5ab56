/*
 * Checks a 4x2 calendar widget's scrollable list from data to tap. Rows come from
 * ScrollableDataProvider's content URI, and an item-click broadcast carrying the first row's id
 * goes straight to the widget provider, which must start a view of that event. A time-change
 * broadcast and one update-service run must then leave a header date in the widget.
 */
package com.calrerex.calendar;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.calrerex.calendar.scrollable.ScrollableDataProvider;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarClickTest {

    @Test
    public void theLaunchersScrollableListOpensTheTappedEventAndATimeChangeRedraws() throws Exception {
        setUpCalendars();
        addEvent(2, "Standup", null, 5);
        // Dentist, two hours ahead, is added after Standup, five hours ahead, yet is expected as
        // the first row, so rows follow start time and not insertion order.
        addEvent(1, "Dentist", "Main Street", 2);
        int widgetId = placeWidget(CalWidgetProvider4x2.class);

        // The widget id is the last path segment, which selects this widget's rows.
        Uri rows = ScrollableDataProvider.DATA_URI.buildUpon().appendPath(String.valueOf(widgetId)).build();
        Cursor cursor = app().getContentResolver().query(rows, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Dentist", cursor.getString(cursor.getColumnIndex("text")));
        assertEquals("Main Street", cursor.getString(cursor.getColumnIndex("where")));

        Intent click = new Intent("mobi.intuitit.android.hpp.ACTION_ITEM_CLICK").setClass(app(), CalWidgetProvider4x2.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_POS", cursor.getString(0));
        // Column 0 is copied into the intent before the cursor is closed, since a closed cursor
        // can no longer be read.
        cursor.close();
        new CalWidgetProvider4x2().onReceive(app(), click);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // addEvent stores each title's hashCode as its event_id, so the expected URI ends in
        // "Dentist".hashCode().
        assertEquals(CalendarContract.Events.CONTENT_URI.buildUpon().appendPath(String.valueOf("Dentist".hashCode())).build(),
                opened.getData());

        new TimeChangeReceiver().onReceive(app(), new Intent(Intent.ACTION_TIME_CHANGED));
        // runUpdateService fails unless the receiver started the update service.
        runUpdateService();
        assertNotNull(widgets().getViewFor(widgetId).findViewById(R.id.header_date));
    }
}
