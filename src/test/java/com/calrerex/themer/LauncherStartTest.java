/*
 * Robolectric tests of the launcher's start-up and core jobs, plus helpers the other launcher
 * tests share. homeController resolves the HOME intent inside this package and builds the launcher
 * through its whole lifecycle, and startHome returns that activity. placeWidget writes a widget
 * row into the favorites provider before a start, and awaitStarted polls for an activity the
 * launcher starts later. The tests cover pages and hotseat loaded from favorites, the first-run
 * tooltip, hotseat clicks, page edits kept across restarts, which activity HOME resolves to, and
 * themer actions that arrive before the items are bound.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Before
    public void runLoaderInline() {
        // AsyncTask work runs on the calling thread, so each start loads and binds its items
        // before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the home screen as Android does for HOME and lets its main looper run idle. */
    public static ActivityController<Launcher> homeController() {
        // Limiting HOME to this package yields the activity the manifest declares for it, and the
        // launcher is built with that exact component so it starts as a real home launch does.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Binds the widget id to the provider, installed, and stores the widget's row on the first page, as the launcher keeps a placed widget. */
    public static void placeWidget(ComponentName provider, int widgetId, int cellX, int cellY, int spanX, int spanY) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = provider;
        // Only the provider field is set, so the info carries no size or other metadata.
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        // Binding must succeed first, or the stored row would point at a widget id with no
        // provider.
        assertTrue(android.appwidget.AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(widgetId, provider));
        android.content.ContentValues row = new android.content.ContentValues();
        // _id is fixed at 100, so a second call in the same test inserts a row with the same id.
        row.put("_id", 100);
        row.put("itemType", 4);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("cellX", cellX);
        row.put("cellY", cellY);
        row.put("spanX", spanX);
        row.put("spanY", spanY);
        row.put("appWidgetId", widgetId);
        // The row goes straight into the provider, so only a launcher started after this call sees
        // the widget.
        app.getContentResolver().insert(FavoritesUri.contentUri, row);
    }

    /** The next activity that the launcher starts, once the work it does first on a thread of its own is done. */
    public static Intent awaitStarted(Launcher launcher) throws InterruptedException {
        Intent started = null;
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so
        // posted start calls run; returns null if nothing was started in that time.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(launcher).getNextStartedActivity();
        }
        return started;
    }

    static Launcher startHome() {
        // Shared with the other launcher tests, which need only the activity and not its
        // controller.
        return homeController().get();
    }

    /** Job 1: the home screen shows its pages and the hotseat with the default favorites. */
    @Test
    public void startShowsPagesAndHotseatFromFavorites() {
        Launcher launcher = startHome();
        // Three pages, with index 1, the middle page, current at start.
        assertEquals(3, launcher.workspace.getPageCount());
        assertEquals(1, launcher.workspace.getCurrentPage());
        // The hotseat's child count must equal the number of favorites rows in container -101, so
        // each such row becomes exactly one view.
        Cursor c = launcher.getContentResolver().query(FavoritesUri.contentUri, null, "container=?", new String[] { "-101" }, null);
        assertEquals(c.getCount(), launcher.hotseat.getLayout().getChildCount());
        c.close();
        assertEquals(2, launcher.workspace.getPageAt(1).getChildCount());
    }

    /** After the first run the home screen's tooltip shows its tutorial page, then the set-default page, once. */
    @Test
    public void tooltipAfterFirstRunShowsOnce() {
        // Stored before the start so this launch shows the tooltip.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefsNames.getPrefsName(), android.content.Context.MODE_MULTI_PROCESS)
                .edit().putInt("themer_tut_state", 2).commit();
        Launcher launcher = startHome();
        // The tooltip is a fragment found by the tag "tooltip".
        TooltipDialog tooltip = (TooltipDialog) launcher.getSupportFragmentManager().findFragmentByTag("tooltip");
        android.widget.TextView title = (android.widget.TextView) tooltip.getView().findViewById(R.id.header_title);
        assertEquals(launcher.getString(R.string.tooltip_dialog_title), title.getText().toString());
        // The first click moves the pager to page 1 and marks the set-default page as shown.
        tooltip.getView().findViewById(R.id.tooltip_viewpager_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tooltip.viewPager.getCurrentItem());
        assertTrue(PrefsNames.isDefaultAlreadyShown());
        // The second click marks the tutorial and the set-default page dismissed and starts HOME
        // in a new task.
        tooltip.getView().findViewById(R.id.tooltip_viewpager_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsNames.getPrefs().getBoolean("tutorial_dialog_already_dismissed", false));
        assertTrue(PrefsNames.isDefaultAlreadyDismissed());
        // its last button asks for the home app in a task of its own (FakeHomeChoiceListener)
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The dismissed flags live in preferences, so a fresh launcher after finish() adds no
        // tooltip fragment.
        launcher.finish();
        assertNull(startHome().getSupportFragmentManager().findFragmentByTag("tooltip"));
    }

    /** Job 2: a click on a hotseat icon starts its app. */
    @Test
    public void hotseatShortcutStartsItsIntent() {
        Launcher launcher = startHome();
        // The first hotseat child is the dial shortcut; clicking it starts its intent with
        // FLAG_ACTIVITY_NEW_TASK added.
        View phone = launcher.hotseat.getLayout().getChildAt(0);
        phone.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Job 3: a page added and one removed in the page editor stay after the launcher restarts. */
    @Test
    public void addedAndRemovedPagesAreKeptAcrossRestart() {
        Launcher launcher = startHome();
        // changeWallpaper only records a start of MultiWallpaperChooser, so the test builds that
        // activity from the started intent.
        launcher.changeWallpaper();
        MultiWallpaperChooser chooser = Robolectric.buildActivity(MultiWallpaperChooser.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // One page is added and saved; a fresh start then shows 3 + 1 = 4 pages, so the count is
        // read back from storage rather than from the old launcher.
        chooser.findViewById(R.id.button_addscreen).performClick();
        chooser.findViewById(R.id.multi_saveB).performClick();
        assertEquals(4, startHome().workspace.getPageCount());

        launcher = startHome();
        launcher.changeWallpaper();
        chooser = Robolectric.buildActivity(MultiWallpaperChooser.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((android.view.ViewGroup) chooser.findViewById(R.id.multi_screensLL)).getChildAt(3).performClick();
        // The page at index 3, the one just added, is selected and removed, so the next start is
        // back to 3 pages.
        chooser.findViewById(R.id.button_rmscreen).performClick();
        chooser.findViewById(R.id.multi_saveB).performClick();
        assertEquals(3, startHome().workspace.getPageCount());
    }

    /** Job 4: HOME resolves to Launcher; FakeHome is off until LauncherUtil turns it on for a moment. */
    @Test
    public void homeResolvesToLauncherAndFakeHomeStaysDisabled() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        assertEquals(Launcher.class.getName(), pm.resolveActivity(home, 0).activityInfo.name);
        ComponentName fake = new ComponentName(RuntimeEnvironment.getApplication(), FakeHome.class);
        // Exactly one activity answers HOME, so FakeHome takes no part in resolution while
        // disabled.
        assertEquals(1, pm.queryIntentActivities(home, 0).size());

        Launcher launcher = startHome();
        // Once launchHomeWithTask returns, FakeHome must be disabled again and exactly one HOME
        // start must be recorded.
        LauncherUtil.launchHomeWithTask(launcher, FakeHome.class);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(fake));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Job 5: a themer action that comes while the items load runs once they are bound. */
    @Test
    public void actionDuringLoadRunsAfterTheBind() {
        // Builds the same HOME intent as homeController but stops after create(), so nothing has
        // been loaded or bound yet.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).create();
        Launcher launcher = controller.get();
        Intent menu = new Intent("com.calrerex.themer.ACTION_THEMER_ACTION").putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
                "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
        // The action arrives before start; the launcher is not ready, so it must hold the action
        // instead of showing the menu.
        controller.newIntent(menu);
        assertFalse(launcher.isReady());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        // Finishing the lifecycle runs the load and bind, and the held action then shows the
        // long-press menu dialog.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isReady());
        assertEquals(2, launcher.workspace.getPageAt(1).getChildCount());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // one that comes after a load's bind, before the load counts as done, runs too
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // loadResult is cleared and a reload is started, so the loop below can tell when this
        // reload has set it again.
        Launcher.loadResult = null;
        launcher.onSettingsChanged();
        // runOneTask steps the looper one task at a time, stopping just as loadResult is set so no
        // later posted work runs before the next intent.
        while (Launcher.loadResult == null)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // An action arriving in this window must still show the menu once the looper idles.
        controller.newIntent(menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
