/*
 * Drives the app's start paths under Robolectric by building each activity from the intent the
 * code under test started and checking where that activity hands control next. startMain resolves
 * the launcher entry the way the home screen does. nextStarted drains the main looper before it
 * takes the next started activity, so the steps must be consumed in the order the app starts them.
 * The first-run test runs the theme-apply service's work itself on the test thread, because
 * Robolectric does not run it. Tutorial state lives in the preferences that prefs() opens under
 * the app's own preferences name.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.calrerex.themer.backup.BackupRestoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingStartTest {

    private Application app;

    @Before
    public void setUp() {
        // Reports external storage as mounted for every test, so code that checks the storage
        // state finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // Opens the same preferences file as the app, by the name PrefsNames gives, so values
        // written here are the ones the app reads.
        return app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as the home screen's app icon does. */
    private Activity startMain() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolution goes through the manifest, so the next assertion fails if another activity
        // becomes the launcher entry.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(LoadingActivity.class.getName(), info.activityInfo.name);
        // setup() runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(LoadingActivity.class, main.setClassName(app, info.activityInfo.name)).setup().get();
    }

    /** The activity that the given one started, which must be of the given class. */
    private static Intent nextStarted(Activity from, Class<?> expected) {
        // Idles first so work the activity posted has run; getNextStartedActivity also removes the
        // intent from the queue, so each start can be taken only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Job 1, first run: the tutorial, then the apply of the default theme, then the launcher, which shows the theme's wallpaper. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstRunGoesThroughTutorialToLauncher() throws Exception {
        Activity loading = startMain();
        // On a first run LoadingActivity finishes as soon as it has forwarded to the tutorial.
        assertTrue(loading.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(loading, SplashActivity.class)).setup().get();
        // the tutorial's steps, one page per tap of Next, as its indicator shows them; the last tap starts
        android.support.v4.view.ViewPager steps = (android.support.v4.view.ViewPager) splash.findViewById(R.id.tut_pager);
        com.calrerex.themer.view.TutIndicator dots = (com.calrerex.themer.view.TutIndicator) splash.findViewById(R.id.tut_indicator);
        // Counts the indicator's visible dots, which must match the pager's page count: three
        // visible dots need an adapter count of 3.
        int shown = 0;
        for (int i = 0; i < dots.getChildCount(); i++)
            shown += dots.getChildAt(i).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        assertEquals(shown, steps.getAdapter().getCount());
        // With n pages, n - 1 taps move the pager from page 0 to page n - 1 one page at a time,
        // and none of them may start an activity.
        for (int step = 1; step < shown; step++) {
            splash.findViewById(R.id.splash_start).performClick();
            assertEquals(step, steps.getCurrentItem());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        assertEquals(splash.getString(R.string.splash_start), ((android.widget.Button) splash.findViewById(R.id.splash_start)).getText().toString());
        // Only this tap, made once the button shows the start label, leaves the tutorial and
        // starts LoadingActivity again.
        splash.findViewById(R.id.splash_start).performClick();

        loading = Robolectric.buildActivity(LoadingActivity.class, nextStarted(splash, LoadingActivity.class)).setup().get();
        // The reopened LoadingActivity asks BackupRestoreService to apply the theme saved under
        // the name "default".
        Intent apply = shadowOf(app).getNextStartedService();
        assertEquals(BackupRestoreService.class.getName(), apply.getComponent().getClassName());
        assertEquals("default", apply.getStringExtra("extra_backup_save_name"));
        // Android runs the service's work on its worker thread.
        BackupRestoreService service = Robolectric.buildService(BackupRestoreService.class, apply).create().get();
        // onHandleIntent is not public, so reflection opens it; calling it directly runs the apply
        // synchronously on the test thread.
        Method work = BackupRestoreService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, apply);

        // Once the service's work is done, LoadingActivity moves on to the launcher and finishes.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, nextStarted(loading, Launcher.class)).setup().get();
        assertTrue(loading.isFinishing());
        // No toast at all means the apply reported no failure.
        assertNull("the default theme shipped in the assets applies", ShadowToast.getLatestToast());
        // State 2 is what the app stores once tutorial and apply are done; laterRunsReachLauncher
        // seeds the same value to skip them.
        assertEquals(2, prefs().getInt("themer_tut_state", 0));
        // Pages 0 and 2 are both checked, so the theme's wallpaper must show behind more than the
        // first page.
        WallpaperTest.assertShows(launcher, 0, 0xff1b5e4b);
        WallpaperTest.assertShows(launcher, 2, 0xff1b5e4b);
    }

    /** Job 1, later runs: past the tutorial, and an interrupted tutorial with nothing to apply, reach the launcher. */
    @Test
    public void laterRunsReachLauncher() {
        // commit() writes synchronously, so the LoadingActivity built next already reads the new
        // state.
        prefs().edit().putInt("themer_tut_state", 2).commit();
        Activity loading = startMain();
        nextStarted(loading, Launcher.class);
        assertTrue(loading.isFinishing());

        // State 1 with no theme name or source stored leaves nothing to apply, yet the start must
        // still reach the launcher and record that LoadingActivity finished.
        prefs().edit().putInt("themer_tut_state", 1).commit();
        loading = startMain();
        nextStarted(loading, Launcher.class);
        assertTrue(loading.isFinishing());
        assertTrue(prefs().getBoolean("loading_activity_finished", false));
    }

    /** From another app: the INTENT_APPLY_THEME broadcast reaches the console, which hands the theme to the running launcher. */
    @Test
    public void applyThemeIntentHandsThemeToLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Sent from the application context, as a broadcast from another app would arrive;
        // theme_id and source are the extras the receiver passes on.
        app.sendBroadcast(new Intent("com.calrerex.themer.INTENT_APPLY_THEME").putExtra("theme_id", "t42").putExtra("source", "partner"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent console = shadowOf(app).getNextStartedActivity();
        // Resolving the started intent through the package manager checks the class it reaches,
        // whether the intent names it directly or by action.
        assertEquals(app.getPackageManager().resolveActivity(console, 0).activityInfo.name, "com.calrerex.themer.settingsui.ThemerConsoleActivity");
        Activity consoleActivity = Robolectric.buildActivity(com.calrerex.themer.settingsui.ThemerConsoleActivity.class, console).setup().get();
        // The console finishes at once: it stores the theme as a delayed apply in PrefsNames and
        // starts the launcher to pick it up.
        assertTrue(consoleActivity.isFinishing());
        nextStarted(consoleActivity, Launcher.class);
        assertEquals("t42", PrefsNames.getDelayedThemeId());
        assertEquals("partner", PrefsNames.getDelayedThemeSource());
        launcher.finish();
    }
}
