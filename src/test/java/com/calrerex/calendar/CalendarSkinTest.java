/*
 * Picks the third built-in skin in SkinChooserActivity, sets its line colour and alternate layout
 * in SkinOptionsActivity, and checks that PreviewActivity draws the widget with them. Chooser and
 * preview fill their views in the background, so waitFor idles the main looper until the views
 * exist. The checks cover the background colour, the colour bar and lines of the one event row,
 * the missing location view, and the columns ScrollableDataProvider returns after the layout
 * change.
 */
package com.calrerex.calendar;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.database.Cursor;

import com.calrerex.calendar.prefs.PreviewActivity;
import com.calrerex.calendar.prefs.SkinChooserActivity;
import com.calrerex.calendar.prefs.SkinOptionsActivity;
import com.calrerex.calendar.scrollable.ScrollableDataProvider;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.themer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.calrerex.calendar.CalendarTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarSkinTest {

    @Test
    public void aSkinChosenInTheChooserShowsInThePreview() throws Exception {
        setUpCalendars();
        addEvent(1, "Dentist", "Main Street", 2);
        int widgetId = placeWidget(CalWidgetProvider4x2.class);
        // A settings screen of this widget is opened before the chooser, which is built without
        // any intent.
        openSettingsScreen(widgetId, "CalendarsPrefsFragment");

        final SkinChooserActivity chooser = Robolectric.buildActivity(SkinChooserActivity.class).setup().get();
        // The grid fills asynchronously; it is ready once it holds all four built-in skins.
        waitFor(() -> chooser.findViewById(R.id.gridview) != null
                && ((GridView) chooser.findViewById(R.id.gridview)).getCount() == 4);
        GridView grid = (GridView) chooser.findViewById(R.id.gridview);
        int simi = 2; // built-in skins: sensitive, sensitive multiple, simi, simi multiple
        grid.performItemClick(null, simi, simi);
        chooser.findViewById(R.id.button2).performClick(); // the built-in skin's options
        // The options activity is built from the very intent the chooser started, so it gets the
        // chooser's extras.
        Intent options = shadowOf(chooser).getNextStartedActivity();
        SkinOptionsActivity skinOptions = Robolectric.buildActivity(SkinOptionsActivity.class, options).setup().get();
        // The colour dialog is accepted as it opens, with no colour picked; the row check below
        // expects the colour bar visible.
        skinOptions.findPreference("line-color-" + widgetId).performClick(skinOptions.getPreferenceScreen());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog delivers its click through the main looper
        skinOptions.findPreference("alt-layout").performClick(skinOptions.getPreferenceScreen());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3); // title, then date and time

        Intent preview = new Intent(app(), PreviewActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        final PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container_preview);
        // The preview inflates the widget into its container in the background; the wait ends once
        // exactly one child holding widget_root is there.
        waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0).findViewById(R.id.widget_root) != null);

        View widget = container.getChildAt(0).findViewById(R.id.widget_root);
        assertEquals("light skin", 0xE0FFFFFF, ((ColorDrawable) widget.getBackground()).getColor());
        ListView list = (ListView) widget.findViewById(R.id.events_list);
        // Only Dentist was added, so the list holds one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("line colour of the skin options", View.VISIBLE, row.findViewById(R.id.event_color).getVisibility());
        // The row's lines are read through the parent of event_text, whose first child must be the
        // title.
        ViewGroup lines = (ViewGroup) row.findViewById(R.id.event_text).getParent();
        assertEquals("Dentist", ((TextView) lines.getChildAt(0)).getText().toString());
        // With the chosen layout the row has no location view at all, not merely a hidden one.
        assertNull("the chosen layout shows no location", row.findViewById(R.id.event_where));
        Cursor rows = app().getContentResolver().query(ScrollableDataProvider.DATA_URI.buildUpon()
                .appendPath(String.valueOf(widgetId)).build(), null, null, null, null);
        // The columns must be exactly these four, with no "where" column, which the default layout
        // of the click test does provide.
        assertArrayEquals(new String[] { "id", "text", "when", "times" }, rows.getColumnNames());
        rows.close();
    }
}
