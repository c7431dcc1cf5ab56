/*
 * Changes a 4x2 widget's settings on three preference screens as a user would, then checks the
 * event rows of the next update-service run. The calendars screen turns calendar 2 off, the
 * behaviour screen hides end times and raises days ahead through its dialog, and the appearance
 * screen sets the text size through FontDialog. Each screen comes from openSettingsScreen, and its
 * preference keys carry the widget id.
 */
package com.calrerex.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.calrerex.calendar.prefs.views.FontDialog;

import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsTest {

    @Test
    public void settingsChangedOnTheScreensReachTheNextUpdate() throws Exception {
        setUpCalendars();
        addEvent(1, "Dentist", "Main Street", 2);
        addEvent(2, "Standup", null, 5);
        // Holiday starts 240 hours, that is ten days, ahead: outside the default seven days,
        // inside the twelve set below.
        addEvent(1, "Holiday", null, 24 * 10);
        int widgetId = placeWidget(CalWidgetProvider4x2.class);

        PreferenceFragment calendars = openSettingsScreen(widgetId, "CalendarsPrefsFragment");
        // This click turns calendar 2 off, so Standup, the only event of calendar 2, must drop out
        // of the rows.
        calendars.findPreference("calendar-2-" + widgetId).performClick(calendars.getPreferenceScreen());
        PreferenceFragment behavior = openSettingsScreen(widgetId, "BehaviorPrefsFragment");
        behavior.findPreference("hide-end-time-" + widgetId).performClick(behavior.getPreferenceScreen());
        behavior.findPreference("days-ahead-" + widgetId).performClick(behavior.getPreferenceScreen());
        AlertDialog daysDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) { // 7 days ahead by default, 12 after five steps up
            daysDialog.findViewById(R.id.increment).performClick();
        }
        // The positive button stores the twelve days.
        daysDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog delivers its click through the main looper
        PreferenceFragment appearance = openSettingsScreen(widgetId, "AppereancePrefsFragment");
        appearance.findPreference("font-text").performClick(appearance.getPreferenceScreen());
        FontDialog font = (FontDialog) ShadowDialog.getLatestDialog();
        font.setSizeValue(30);
        font.findViewById(R.id.font_btn_ok).performClick();
        runUpdateService();

        List<String> rows = listRows(widgetId);
        // Two rows remain: Dentist, and Holiday, which fits into twelve days; Standup is gone with
        // its calendar.
        assertEquals(2, rows.size());
        assertEquals("Holiday", rows.get(1).split(" \\| ")[0]);
        String times = rows.get(0).split(" \\| ")[1];
        assertEquals("Dentist", rows.get(0).split(" \\| ")[0]);
        // A default row joins start and end time with " - ", so its absence shows the hidden end
        // time.
        assertEquals("start time only", -1, times.indexOf(" - "));
        View row = firstRow(widgetId);
        // The size from the dialog is read back from the inflated row, within half a pixel.
        assertEquals("font size from the font dialog", 30f, ((TextView) row.findViewById(R.id.event_text)).getTextSize(), 0.5f);
    }
}
