/*
 * Robolectric tests that drive the launcher's hotseat touch handling and its widget auto-advance
 * timer. Each test starts the home screen through LauncherStartTest.startHome, after the @Before
 * method has forced AsyncTask work to run inline. The swipe helper feeds a down, move and up
 * sequence straight into dispatchTouchEvent. The widget test moves the paused main looper's clock
 * forward to see when advance() fires.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Advanceable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's gesture and widget helpers: the hotseat's swipe-up gesture, widget auto-advance. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHelpersTest {

    @Before
    public void runLoaderInline() {
        // With Runnable::run as the executor, background AsyncTask work runs on the calling
        // thread, so the launcher's items are loaded and bound by the time startHome returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Sends three events at y, y + dy/2 and y + dy, 10 ms apart, sharing one down time; a negative
     * dy moves upward, e.g. y=200 and dy=-120 give 200, 140 and 80.
     */
    private static void swipe(View v, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float[] ys = { y, y + dy / 2, y + dy };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 3; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
            v.dispatchTouchEvent(ev);
            // The event goes back to the pool only after dispatchTouchEvent has returned, so the
            // view is done with it.
            ev.recycle();
        }
    }

    @Test
    public void swipingAHotseatIconUpStartsItsGesture() {
        Launcher launcher = LauncherStartTest.startHome();
        View icon = launcher.hotseat.getLayout().getChildAtCell(0, 0);
        Intent gesture = new Intent(Intent.ACTION_VIEW).setClassName("org.example.notes", "org.example.notes.Main");
        // The gesture is keyed by the URI of the hotseat icon's own intent, which is how the
        // launcher ties a swipe on that icon to the activity it should start.
        PrefsNames.setSwipeupGesture(((ItemTag) icon.getTag()).getIntent().toUri(0), gesture.toUri(0));
        float density = launcher.getResources().getDisplayMetrics().density;
        float x = icon.getLeft() + icon.getWidth() / 2f, y = icon.getTop() + icon.getHeight() / 2f;

        // The 20dp swipe must start nothing while the 120dp one must start the gesture's activity,
        // so the distance the launcher requires lies between the two.
        swipe(launcher.hotseat, x, y, -20 * density); // too short
        assertNull(shadowOf(launcher).getNextStartedActivity());
        swipe(launcher.hotseat, x, y, -120 * density);
        assertEquals(gesture.getComponent(), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /**
     * A View implementing Advanceable that counts advance() calls, so the test can see how often
     * the host advanced it.
     */
    static class Flipper extends View implements Advanceable {
        int advanced;

        Flipper(Context context) {
            super(context);
        }

        public void advance() {
            advanced++;
        }

        /**
         * Left empty because the test checks only the count kept by advance().
         */
        public void fyiWillBeAdvancedByHostKThx() {
        }
    }

    @Test
    public void widgetWithAutoAdvanceViewIsAdvancedEveryTwentySeconds() {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo stack = new AppWidgetProviderInfo();
        stack.provider = new ComponentName(app, "com.calrerex.analogclock.ClockWidgetProvider");
        stack.label = "Stack";
        stack.minWidth = stack.minHeight = 100;
        // The launcher finds the view to advance by this id; the Flipper added below is given the
        // same id.
        stack.autoAdvanceViewId = 4711;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(stack);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        Launcher launcher = LauncherStartTest.startHome();
        launcher.addWidget();
        launcher.bindAppWidget(stack.provider);
        // Idling runs the posted bind work, so the new widget is in widgetsToAdvance before its
        // size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, launcher.widgetsToAdvance.size());
        Flipper flipper = new Flipper(launcher);
        flipper.setId(4711);
        ((ViewGroup) launcher.widgetsToAdvance.keySet().iterator().next()).addView(flipper);

        // After 19 s nothing has advanced; 2 s more (21 s in all) passes the first tick at 20 s,
        // and 20 s more (41 s) passes the second at 40 s, so the first tick comes one full period
        // after binding, not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(0, flipper.advanced);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, flipper.advanced);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, flipper.advanced);
    }
}
