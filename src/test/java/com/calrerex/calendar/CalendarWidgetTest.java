package com.calrerex.calendar;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.calrerex.calendar.prefs.ActivityChooser;
import com.calrerex.calendar.prefs.WidgetPrefsActivityHC;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {
    /**
     * The 4x2 widget of setUp; the one-line test places a widget of its own.
     */
    private int widgetId;

    @Before
    public void setUp() {
        setUpCalendars();
        addEvent(1, "Dentist", "Main Street", 2);
        addEvent(2, "Standup", null, 5);
        // 240 hours ahead is beyond the seven days ahead that the settings test names as the
        // default, so two rows are expected.
        addEvent(2, "Too late", null, 24 * 10);
        widgetId = placeWidget(CalWidgetProvider4x2.class);
    }

    @Test
    public void addingTheWidgetShowsTheComingEventsOfItsCalendars() throws Exception {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app(), ActivityChooser.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<ActivityChooser> chooser = Robolectric.buildActivity(ActivityChooser.class, configure).setup();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser.get()).getResultCode());
        Intent settings = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals(WidgetPrefsActivityHC.class.getName(), settings.getComponent().getClassName());
        // Leaving the settings screen with back is the last step before runUpdateService, which
        // fails unless something started the update service.
        Robolectric.buildActivity(WidgetPrefsActivityHC.class, settings).setup().get().onBackPressed();

        runUpdateService();

        View shown = widgets().getViewFor(widgetId);
        assertNotNull(shown.findViewById(R.id.events_list));
        List<String> rows = listRows(widgetId);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Dentist | "));
        // The times column joins start and end with " - " unless end times are hidden.
        assertTrue(rows.get(0), rows.get(0).contains(" - "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Standup | "));
        // The "when" column follows the last "| "; for an event two hours ahead it is Today, or
        // Tomorrow when those two hours cross midnight.
        assertTrue(Arrays.asList("Today", "Tomorrow").contains(rows.get(0).substring(rows.get(0).lastIndexOf("| ") + 2)));
    }

    @Test
    public void aOneLineWidgetHoldsItsRowsItself() throws Exception {
        int oneLine = placeWidget(com.calrerex.calendar.sizes.CalWidgetProvider5x1.class);
        // The 5x1 widget is queued for an update by hand before the service runs.
        AppWidgetHelper.updateWidgets(app(), new int[] { oneLine }, false, -1);
        runUpdateService();

        android.view.ViewGroup data = (android.view.ViewGroup) widgets().getViewFor(oneLine).findViewById(R.id.data);
        assertEquals(View.VISIBLE, data.getVisibility());
        // Two children, one per event inside the range: Dentist and Standup.
        assertEquals(2, data.getChildCount());
        assertEquals("Dentist", CalendarTestSupport.text(data.getChildAt(0), R.id.event_text));
        assertEquals(View.GONE, widgets().getViewFor(oneLine).findViewById(R.id.events_list).getVisibility());
    }
}
