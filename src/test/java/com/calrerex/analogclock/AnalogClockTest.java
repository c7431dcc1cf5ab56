/*
 * Robolectric tests of the analog clock widget, from the provider to the drawn bitmaps. setUp
 * mounts external storage and creates one widget through the shadow AppWidgetManager. configure
 * runs SettingActivity for that widget id. runScheduledUpdate takes the next scheduled alarm,
 * checks that it starts UpdateService, runs that service and idles the main looper, so the host's
 * views show the update. The tests then count pixels of one colour in the hands and outline
 * bitmaps.
 */
package com.calrerex.analogclock;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric render real pixels, which the pixel counts depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(ClockWidgetProvider.class, R.layout.settable_clock_layout);
    }

    /** Configures the widget in its setting activity, optionally ticking one check box, and closes it. */
    private void configure(String checkBoxKey) {
        Intent intent = new Intent(app, SettingActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        if (checkBoxKey != null) {
            // performClick toggles the check box as a tap would, before the activity finishes.
            activity.findPreference(checkBoxKey).performClick(activity.getPreferenceScreen());
        }
        activity.finish();
        assertTrue(activity.isFinishing());
    }

    /** Runs the update that the provider's alarm starts, and returns the widget's views as the host shows them. */
    private View runScheduledUpdate() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // getNextScheduledAlarm gives null when nothing has been scheduled, and the assert reports
        // that case with its message.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the provider schedules the clock's update", alarm);
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        Intent service = pending.getSavedIntent();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1 to the service built from the alarm's
        // saved intent.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // Idling runs the work the service posted to the main looper before the host's views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(widgetId);
    }

    private static Bitmap bitmapOf(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        // Only every second pixel in each direction is sampled, so a count covers about a quarter
        // of the matching pixels. A 100×100 bitmap is probed at 50×50 = 2500 points.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void updateDrawsTheHandsOfAConfiguredClock() {
        new ClockWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widgetId });
        configure(null);
        View views = runScheduledUpdate();

        int orange = app.getResources().getColor(R.color.orange);
        Bitmap hands = bitmapOf(views, R.id.hands);
        // More than 50 sampled pixels in the orange resource colour count as drawn hands. After
        // configure(null), the outline must have no Color.GRAY sample and the face view must stay
        // INVISIBLE.
        assertTrue("hands drawn in the default hand colour", countPixels(hands, orange) > 50);
        assertEquals("no outline by default", 0, countPixels(bitmapOf(views, R.id.outline), Color.GRAY));
        assertEquals(View.INVISIBLE, views.findViewById(R.id.face).getVisibility());
    }

    @Test
    public void anUpdateWhileExternalStorageIsUnmountedReturnsAtOnce() {
        configure(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        final Thread main = Thread.currentThread();
        // The watchdog interrupts the main thread after 5 s, so a blocking wait inside the update
        // ends instead of hanging the run.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                main.interrupt(); // ends a wait for the storage, so that the test cannot hang
            } catch (InterruptedException e) {
            }
        });
        watchdog.start();
        long start = System.currentTimeMillis();
        runScheduledUpdate();
        watchdog.interrupt();
        // Thread.interrupted clears any interrupt the watchdog already delivered, so it cannot end
        // a later wait on this thread.
        Thread.interrupted();
        // A wait that the watchdog had to break takes at least 5000 ms, so this check tells a
        // return at once from a wait that was interrupted.
        assertTrue("the start command does not wait for the storage", System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void aSettingChangedInTheActivityReachesTheNextUpdate() {
        // Ticking "show_outline" in the activity must make the next scheduled update draw the
        // outline in the gray resource colour.
        configure("show_outline");
        View views = runScheduledUpdate();

        int gray = app.getResources().getColor(R.color.gray);
        assertTrue("outline drawn in the default outline colour", countPixels(bitmapOf(views, R.id.outline), gray) > 50);
    }

    @Test
    public void aNewWidgetsSettingsSurviveRecreationBeforeFinish() {
        Intent intent = new Intent(app, SettingActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // recreate destroys the activity and rebuilds it from the same intent before finish. The
        // preference "widget_name" must still be found afterwards.
        controller.recreate();
        assertNotNull(controller.get().findPreference("widget_name"));
    }
}
