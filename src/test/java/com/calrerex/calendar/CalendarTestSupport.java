package com.calrerex.calendar;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.calrerex.calendar.services.UpdateService;
import com.calrerex.calendar.services.WidgetHCService;
import com.calrerex.themer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Fills the test calendar provider, places widgets and reads what they show. */
final class CalendarTestSupport {
    static final long HOUR = 60L * 60 * 1000;

    private CalendarTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the calendar provider with calendars 1 "Home" and 2 "Work". */
    static void setUpCalendars() {
        synchronized (UpdateQueue.lock) { // widgets of earlier tests in this JVM
            UpdateQueue.takeWidgetIds();
            UpdateQueue.takeObservedIds();
        }
        Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
        addCalendar(1, "Home", 0xFF00AA00);
        addCalendar(2, "Work", 0xFF0000CC);
    }

    private static void addCalendar(int id, String name, int color) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("name", name);
        v.put("calendar_displayName", name);
        v.put("account_name", "me@example.com");
        v.put("account_type", "local");
        v.put("ownerAccount", "me@example.com");
        v.put("calendar_timezone", "UTC");
        v.put("calendar_color", color);
        app().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, v);
    }

    /** An event of a calendar starting the given hours from now and lasting one hour. */
    static void addEvent(int calendarId, String title, String location, double hoursFromNow) {
        long begin = System.currentTimeMillis() + (long) (hoursFromNow * HOUR);
        ContentValues v = new ContentValues();
        v.put("event_id", title.hashCode());
        v.put("title", title);
        v.put("begin", begin);
        v.put("end", begin + HOUR);
        v.put("allDay", 0);
        v.put("eventLocation", location);
        v.put("calendar_id", calendarId);
        v.put("displayColor", calendarId == 1 ? 0xFF00AA00 : 0xFF0000CC);
        app().getContentResolver().insert(Uri.parse("content://" + CalendarContract.AUTHORITY + "/instances"), v);
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** Places a widget of the provider class, which the host knows with its provider info. */
    static int placeWidget(Class<? extends android.appwidget.AppWidgetProvider> provider) {
        android.content.ComponentName name = new android.content.ComponentName(app(), provider);
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = name;
        widgets().addInstalledProvider(info);
        int id = widgets().createWidget(provider, R.layout.loading);
        widgets().bindAppWidgetId(id, name);
        return id;
    }

    /** Runs the update service the way a queued update starts it and waits for its worker. */
    static void runUpdateService() throws InterruptedException {
        Intent started = shadowOf(app()).getNextStartedService();
        while (started != null && !UpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app()).getNextStartedService();
        }
        if (started == null) {
            throw new AssertionError("no update service started");
        }
        // The service's worker runs here on the main thread: Robolectric's widget host inflates the
        // pushed views on the calling thread, which needs a Looper.
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().get();
        synchronized (UpdateQueue.lock) {
            UpdateQueue.running = true;
        }
        service.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a widget's event list as the host gets them from WidgetHCService: title | times | when. */
    static List<String> listRows(int widgetId) {
        List<String> rows = new ArrayList<String>();
        for (View v : rowViews(widgetId)) {
            rows.add(text(v, R.id.event_text) + " | " + text(v, R.id.event_times) + " | " + text(v, R.id.event_when));
        }
        return rows;
    }

    static View firstRow(int widgetId) {
        return rowViews(widgetId).get(0);
    }

    private static List<View> rowViews(int widgetId) {
        Intent intent = new Intent(app(), WidgetHCService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetHCService service = Robolectric.buildService(WidgetHCService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            rows.add(row.apply(app(), new FrameLayout(app())));
        }
        return rows;
    }

    /** Idles the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    /** Opens the settings of a widget as the host does, then one of its screens as a header click does. */
    static <T extends android.app.Fragment> T openSettingsScreen(int widgetId, String fragment) {
        Intent headers = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app(), com.calrerex.calendar.prefs.WidgetPrefsActivityHC.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Robolectric.buildActivity(com.calrerex.calendar.prefs.WidgetPrefsActivityHC.class, headers).setup();
        Intent screen = new Intent(app(), com.calrerex.calendar.prefs.WidgetPrefsActivityHC.class)
                .putExtra(android.preference.PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        "com.calrerex.calendar.prefs.WidgetPrefsActivityHC$" + fragment);
        android.app.Activity activity = Robolectric.buildActivity(com.calrerex.calendar.prefs.WidgetPrefsActivityHC.class, screen)
                .setup().get();
        return (T) activity.getFragmentManager().getFragments().get(0);
    }

    static String text(View root, int id) {
        TextView t = (TextView) root.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }
}
