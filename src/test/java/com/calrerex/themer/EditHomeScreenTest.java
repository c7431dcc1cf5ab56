/*
 * Robolectric tests that edit the home screen by sending real touch events to the launcher's drag
 * layer, then check both the views and the favorites rows in the content provider. Many tests
 * start a fresh Launcher with LauncherStartTest.startHome() more than once, so checks made after a
 * restart show what was stored rather than what stayed in memory. The helpers build the inputs:
 * touch sends one MotionEvent to the drag layer, drag chains a press, a long click, moves and a
 * lift, placeClock binds a clock widget straight onto the current page, and install registers a
 * launchable app with the shadow package manager. The main looper is idled after gestures so that
 * posted animations and callbacks run before the assertions.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.content.Intent;
import android.os.Looper;

import com.calrerex.themer.preferences.HomescreenPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EditHomeScreenTest {

    @Before
    public void runLoaderInline() {
        // Makes every AsyncTask run synchronously on the thread that starts it, so background work
        // the launcher starts finishes inside that call and the tests need not wait for it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * changeWallpaper only records a started intent on the shadow; that intent is used to build
     * the real MultiWallpaperChooser, and setup() takes it through create, start and resume so its
     * buttons can be clicked.
     */
    private MultiWallpaperChooser openWallpaperChooser(Launcher launcher) {
        launcher.changeWallpaper();
        return Robolectric.buildActivity(MultiWallpaperChooser.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** Job 5: the choosers store the wallpaper mode and the light/dark choice where the launcher reads them. */
    @Test
    public void wallpaperModeAndLightDarkChoiceAreStored() {
        Launcher launcher = LauncherStartTest.startHome();
        MultiWallpaperChooser chooser = openWallpaperChooser(launcher);
        chooser.findViewById(R.id.radio_scrolling).performClick();
        chooser.findViewById(R.id.multi_saveB).performClick();
        // Choosing scrolling and saving must turn multi mode off and scrolling on; the single
        // choice below must give the opposite pair.
        assertFalse(HomescreenPreferences.isWallpaperMultiMode(launcher));
        assertTrue(HomescreenPreferences.isWallpaperScrolling(launcher));

        // A second home screen opens the chooser again, but the checks still pass the first
        // launcher as the Context, so the choice must reach storage that outlives a single
        // activity.
        chooser = openWallpaperChooser(LauncherStartTest.startHome());
        chooser.findViewById(R.id.radio_single).performClick();
        chooser.findViewById(R.id.multi_saveB).performClick();
        assertTrue(HomescreenPreferences.isWallpaperMultiMode(launcher));
        assertFalse(HomescreenPreferences.isWallpaperScrolling(launcher));

        // The light/dark chooser is built with no intent; clicking light must store the choice and
        // finish the activity.
        LightDarkChooser lightDark = Robolectric.buildActivity(LightDarkChooser.class).setup().get();
        lightDark.findViewById(R.id.light_buton).performClick();
        assertTrue(lightDark.isFinishing());
        android.content.SharedPreferences prefs = launcher.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE);
        // The default of 1 differs from the expected 0, so a missing key fails instead of passing
        // on its default.
        assertEquals(0, prefs.getInt("app_theme", 1));
        assertEquals(launcher.getResources().getColor(R.color.light_theme_bg), prefs.getInt("appdrawer_bg_color", 0));
    }

    /**
     * Counts only direct children of the page that are widget host views; an empty page gives 0.
     */
    private static int countWidgets(CellLayout page) {
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++)
            if (page.getChildAt(i) instanceof LauncherAppWidgetHostView)
                n++;
        return n;
    }

    /**
     * Returns the first direct widget child, or null when the page has none, which later tests use
     * to prove a widget has gone.
     */
    private static View widgetIn(CellLayout page) {
        for (int i = 0; i < page.getChildCount(); i++)
            if (page.getChildAt(i) instanceof LauncherAppWidgetHostView)
                return page.getChildAt(i);
        return null;
    }

    /** Job 1: long-press menu, widget list, bind and place; the widget stays after a restart, is resized and removed. */
    @Test
    public void widgetPickedFromMenuIsBoundPlacedKeptAndRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        // A provider registered with the shadow AppWidgetManager stands in for an installed clock
        // app; allowing binds lets the launcher bind it without the permission prompt.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName(app, "com.calrerex.analogclock.ClockWidgetProvider");
        clock.label = "Analog Clock";
        // Minimum size is 140 dp in pixels, truncated by the cast; at density 1.5 both sides
        // become 210 px.
        clock.minWidth = clock.minHeight = (int) (140 * app.getResources().getDisplayMetrics().density);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(clock);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);

        Launcher launcher = LauncherStartTest.startHome();
        CellLayout page = launcher.workspace.getPageAt(launcher.getCurrentPage());
        // A long click on the page opens the edit menu dialog, whose grid holds the menu entries.
        assertTrue(page.performLongClick());
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        menu.performItemClick(null, 3, 3); // Widgets: the widget list over the drawer
        // Two seconds of simulated time let the widget list's opening run before its first row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        GridView list = (GridView) launcher.widgetsView.findViewById(R.id.grid_view);
        View row = list.getChildAt(0);
        assertEquals("Analog Clock", ((android.widget.TextView) row.findViewById(R.id.widget_name)).getText().toString());
        int[] free = new int[2];
        // findCellForSpan writes the top-left cell of a free 2 by 2 area into free; the assertion
        // stops the test if the page has no such space.
        assertTrue(page.findCellForSpan(free, 2, 2));
        int[] ws = new int[2];
        launcher.dragLayer.getLocationInDragLayer(launcher.workspace, ws);
        // Cell size comes from integer division of the page size by its cell counts; with a 480 px
        // page and 4 columns each cell is 120 px, so for free[0] = 1 the drop x is ws[0] + 120 +
        // 60, the centre of that cell in drag-layer space.
        int cellW = page.getWidth() / page.getCountX(), cellH = page.getHeight() / page.getCountY();
        drag(launcher, row, null, ws[0] + free[0] * cellW + cellW / 2, ws[1] + free[1] * cellH + cellH / 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The drop must add exactly one widget, close the widget list and put the widget in the
        // column found above.
        assertEquals(1, countWidgets(page));
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(free[0], ((CellLayout.LayoutParams) widgetIn(page).getLayoutParams()).cellX);
        // The query filters on itemType 4 and must find exactly one row, the stored placement.
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "itemType=4", null, null);
        assertEquals(1, c.getCount());
        c.close();

        // A restart reloads the page from the provider, so the widget must still be there.
        launcher = LauncherStartTest.startHome();
        page = launcher.workspace.getPageAt(launcher.getCurrentPage());
        assertEquals(1, countWidgets(page));
        View widget = widgetIn(page);
        // The span before resizing is kept to check that the resize below widens it by one column.
        int spanX = ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan;
        assertTrue(widget.performLongClick());
        // Lifting the finger without moving ends the long press with the item's context popup
        // instead of a drag.
        touch(launcher, MotionEvent.ACTION_UP, 1, 1);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.b.a.Ids.items);
        items.performItemClick(null, 0, 0); // Resize
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The resize frame is expected as the drag layer's last child.
        View frame = launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1);
        assertTrue(frame instanceof AppWidgetResizeFrame);
        // The right handle is grabbed 5 px inside the frame's right edge at mid height and pulled
        // one cell width plus 10 px to the right; with right = 600 and 120 px cells the press is
        // at x 595 and the lift at x 725.
        int y = (frame.getTop() + frame.getBottom()) / 2;
        touch(launcher, MotionEvent.ACTION_DOWN, frame.getRight() - 5, y);
        touch(launcher, MotionEvent.ACTION_MOVE, frame.getRight() - 5 + page.getCellWidth() + 10, y);
        touch(launcher, MotionEvent.ACTION_UP, frame.getRight() - 5 + page.getCellWidth() + 10, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // After another restart the wider span must have been stored, not just shown.
        launcher = LauncherStartTest.startHome();
        page = launcher.workspace.getPageAt(launcher.getCurrentPage());
        widget = widgetIn(page);
        assertEquals(spanX + 1, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);
        assertTrue(widget.performLongClick());
        touch(launcher, MotionEvent.ACTION_UP, 1, 1); // lifted without moving: the context menu
        items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.b.a.Ids.items);
        items.performItemClick(null, 1, 1); // Remove
        // Removal must clear the widget from this page and, as a further restart shows, from the
        // stored rows.
        assertEquals(0, countWidgets(page));
        assertEquals(0, countWidgets(LauncherStartTest.startHome().workspace.getPageAt(launcher.getCurrentPage())));
    }

    /** A finger held on a placed clock, whose face takes taps, lifts the widget into a drag once the long-press timeout has passed. */
    @Test
    public void fingerHeldOnAClickableWidgetLiftsItIntoADrag() {
        Context app = RuntimeEnvironment.getApplication();
        // the home screen in front has the window focus
        Launcher launcher = LauncherStartTest.homeController().windowFocusChanged(true).get();
        // The clock is bound directly, skipping the menu and widget list.
        LauncherAppWidgetHostView widget = (LauncherAppWidgetHostView) placeClock(launcher);
        // the clock's update makes its face open the alarm clock
        RemoteViews face = new RemoteViews(app.getPackageName(), R.layout.settable_clock_layout);
        // A click PendingIntent on the face makes part of the widget clickable, the case where the
        // hosted view could take the touch for itself.
        face.setOnClickPendingIntent(R.id.whole, PendingIntent.getActivity(app, 0, new Intent(), 0));
        widget.updateAppWidget(face);
        // Idling applies the RemoteViews update before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();

        int[] loc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(widget, loc);
        // Press at the widget's centre in drag-layer coordinates; no drag may start on the press
        // alone.
        touch(launcher, MotionEvent.ACTION_DOWN, loc[0] + widget.getWidth() / 2f, loc[1] + widget.getHeight() / 2f);
        assertFalse(launcher.getDragController().isDragging());
        // The main looper is advanced 50 ms past the long-press timeout without lifting, so only a
        // delayed long-press check can start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(LauncherApplication.getLongPressTimeout() + 50));
        assertTrue(launcher.getDragController().isDragging());
        // Lifting at the same point ends the gesture that began with the press.
        touch(launcher, MotionEvent.ACTION_UP, loc[0] + widget.getWidth() / 2f, loc[1] + widget.getHeight() / 2f);
    }

    /** Installs the analog clock's provider and puts a clock on the current page, as the widget list's pick binds it. */
    private static View placeClock(Launcher launcher) {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName(app, "com.calrerex.analogclock.ClockWidgetProvider");
        clock.minWidth = clock.minHeight = (int) (140 * app.getResources().getDisplayMetrics().density);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(clock);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        // The pending add target, the desktop and the current page, is filled in before
        // bindAppWidget so the bound widget lands there.
        launcher.pendingAddInfo.container = BaseItem.CONTAINER_DESKTOP;
        launcher.pendingAddInfo.screen = launcher.getCurrentPage();
        launcher.bindAppWidget(clock.provider);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first widget on the page, or null if the bind placed none.
        return widgetIn(launcher.workspace.getPageAt(launcher.getCurrentPage()));
    }

    private static void touch(Launcher launcher, int action, float x, float y) {
        // Down time and event time are both the current uptime, so each call is a separate
        // single-pointer event in drag-layer coordinates; the event is recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.dragLayer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the view and drags it to (x, y) of the drag layer, through the given waypoint first. */
    private static void drag(Launcher launcher, View v, int[] via, int x, int y) {
        int[] loc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(v, loc);
        // The gesture starts at the centre of the view, converted into drag-layer coordinates.
        float startX = loc[0] + v.getWidth() / 2f, startY = loc[1] + v.getHeight() / 2f;
        touch(launcher, MotionEvent.ACTION_DOWN, startX, startY);
        // The long click is invoked directly rather than by waiting out the timeout, which starts
        // the drag at once.
        assertTrue(v.performLongClick());
        // A waypoint lets a drag pass somewhere first, such as the workspace's right edge to turn
        // the page, before it moves to the target.
        if (via != null)
            touch(launcher, MotionEvent.ACTION_MOVE, via[0], via[1]);
        touch(launcher, MotionEvent.ACTION_MOVE, x, y);
        touch(launcher, MotionEvent.ACTION_UP, x, y);
        // Idling lets the drop's animations and stored updates finish before callers assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Cursor row(Context context, long id) {
        // Selects the favorites row with the given _id; the caller must close the cursor, and its
        // count is 0 once the row is deleted.
        Cursor c = context.getContentResolver().query(FavoritesUri.contentUri, null, "_id=?", new String[] { String.valueOf(id) }, null);
        return c;
    }

    /**
     * Job 2: an app dragged from the drawer onto a page becomes a shortcut there; an item dragged to
     * another cell or page is stored there; dragged to the remove bar it is deleted.
     */
    @Test
    public void draggedItemsMoveAndAreRemovedInLauncherProvider() {
        // An extra installed app gives the drawer a "Dragged" icon to drag.
        install("com.example.dragged", "Dragged");
        Launcher launcher = LauncherStartTest.startHome();
        Context app = launcher.getApplicationContext();
        Workspace workspace = launcher.workspace;
        CellLayout page = workspace.getPageAt(1);
        // Same cell-size arithmetic as the widget test, used for every drop target below.
        int cellW = page.getWidth() / page.getCountX(), cellH = page.getHeight() / page.getCountY();
        int[] ws = new int[2];
        launcher.dragLayer.getLocationInDragLayer(workspace, ws);

        // from the drawer to cell (2, 1) of the page
        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The drawer fragment is found among the fragment manager's fragments; if several matched,
        // the last would win.
        AllAppsFragment drawer = null;
        for (android.support.v4.app.Fragment f : launcher.getSupportFragmentManager().getFragments())
            if (f instanceof AllAppsFragment)
                drawer = (AllAppsFragment) f;
        View icon = null;
        // The drawer icon is chosen by the title of the AppInfo in its tag, not by position.
        for (int i = 0; i < drawer.appGrid.getChildCount(); i++)
            if ("Dragged".equals(((AppInfo) drawer.appGrid.getChildAt(i).getTag()).title.toString()))
                icon = drawer.appGrid.getChildAt(i);
        int[] loc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(icon, loc);
        // The press and long click are sent by hand instead of through drag() because the drawer
        // has to give way before the move.
        touch(launcher, MotionEvent.ACTION_DOWN, loc[0] + icon.getWidth() / 2f, loc[1] + icon.getHeight() / 2f);
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the drawer gives way
        assertFalse(launcher.isAllAppsVisible());
        // Cell (2, 1) centre: x is ws[0] + 2 * cellW + cellW / 2 and y is ws[1] + cellH + cellH /
        // 2.
        touch(launcher, MotionEvent.ACTION_MOVE, ws[0] + 2 * cellW + cellW / 2, ws[1] + cellH + cellH / 2);
        touch(launcher, MotionEvent.ACTION_UP, ws[0] + 2 * cellW + cellW / 2, ws[1] + cellH + cellH / 2);
        assertEquals("Dragged", ((BubbleTextView) page.getChildAtCell(2, 1)).getText().toString());
        // The provider must hold exactly one matching row on screen 1 at (2, 1).
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "title=? AND screen=1 AND cellX=2 AND cellY=1",
                new String[] { "Dragged" }, null);
        assertEquals(1, c.getCount());
        c.close();

        // the hotseat's last app onto the page, and the new shortcut into the slot it left
        CellLayout dock = launcher.hotseat.getLayout();
        // The hotseat's item at cell (4, 0) is moved to page cell (3, 2).
        View camera = dock.getChildAtCell(4, 0);
        drag(launcher, camera, null, ws[0] + 3 * cellW + cellW / 2, ws[1] + 2 * cellH + cellH / 2);
        // The same id at the new cell shows the item was moved rather than copied.
        assertEquals(((BaseItem) camera.getTag()).id, ((BaseItem) page.getChildAtCell(3, 2).getTag()).id);
        int[] dockLoc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(dock, dockLoc);
        // Dropped 10 px inside the dock's right edge and 5 px below its top, the shortcut must
        // fill the hotseat slot just emptied and its row must move to the hotseat container.
        drag(launcher, page.getChildAtCell(2, 1), null, dockLoc[0] + dock.getWidth() - 10, dockLoc[1] + 5);
        c = row(app, ((BaseItem) dock.getChildAtCell(4, 0).getTag()).id);
        assertTrue(c.moveToFirst());
        assertEquals("Dragged", c.getString(c.getColumnIndexOrThrow("title")));
        assertEquals(BaseItem.CONTAINER_HOTSEAT, c.getLong(c.getColumnIndexOrThrow("container")));
        c.close();

        View item = page.getChildAtCell(0, 3);
        // The tag is kept so the item's row can be followed by id across the moves and restarts
        // below.
        BaseItem tag = (BaseItem) item.getTag();

        // to the bottom-right cell of the same page
        int x = ws[0] + (page.getCountX() - 1) * cellW + cellW / 2, y = ws[1] + (page.getCountY() - 1) * cellH + cellH / 2;
        // Bottom-right cell centre; with 4 by 4 cells of 120 by 150 px the drop is at ws[0] + 420,
        // ws[1] + 525.
        drag(launcher, item, null, x, y);
        c = row(app, tag.id);
        assertTrue(c.moveToFirst());
        assertEquals(page.getCountX() - 1, c.getInt(c.getColumnIndexOrThrow("cellX")));
        assertEquals(page.getCountY() - 1, c.getInt(c.getColumnIndexOrThrow("cellY")));
        c.close();

        // over the right edge to the next page, then into its first cell
        launcher = LauncherStartTest.startHome();
        workspace = launcher.workspace;
        item = null;
        for (int i = 0; i < workspace.getPageAt(1).getChildCount(); i++)
            if (((BaseItem) workspace.getPageAt(1).getChildAt(i).getTag()).id == tag.id)
                item = workspace.getPageAt(1).getChildAt(i);
        // The waypoint is 2 px inside the workspace's right edge, which must turn to page 2; the
        // drop then lands in the centre of column 0, row 1.
        drag(launcher, item, new int[] { ws[0] + workspace.getWidth() - 2, ws[1] + cellH / 2 }, ws[0] + cellW / 2, ws[1] + cellH * 3 / 2);
        assertEquals(2, workspace.getCurrentPage());
        c = row(app, tag.id);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(c.getColumnIndexOrThrow("screen")));
        assertEquals(0, c.getInt(c.getColumnIndexOrThrow("cellX")));
        c.close();

        // onto the remove bar at the bottom
        launcher = LauncherStartTest.startHome();
        item = launcher.workspace.getPageAt(2).getChildAt(0);
        // The remove bar sits at the bottom of the drag layer, so the drop is 5 px above its
        // bottom edge at mid width.
        drag(launcher, item, null, launcher.dragLayer.getWidth() / 2, launcher.dragLayer.getHeight() - 5);
        c = row(app, tag.id);
        assertEquals(0, c.getCount());
        c.close();
        // After a restart page 2 must be empty, so the removal was stored.
        assertEquals(0, LauncherStartTest.startHome().workspace.getPageAt(2).getChildCount());
    }

    /**
     * Gathers BubbleTextViews depth first in child order; a BubbleTextView's own children are not
     * searched, and a plain view yields an empty list.
     */
    private static java.util.List<BubbleTextView> shortcutsIn(View v) {
        java.util.List<BubbleTextView> found = new java.util.ArrayList<BubbleTextView>();
        if (v instanceof BubbleTextView)
            found.add((BubbleTextView) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                found.addAll(shortcutsIn(((android.view.ViewGroup) v).getChildAt(i)));
        return found;
    }

    /** Job 3: a shortcut dropped on another makes a folder that holds both, stays, and opens to show them. */
    @Test
    public void folderHoldsShortcutsAndOpensToShowThem() {
        Launcher launcher = LauncherStartTest.startHome();
        CellLayout page = launcher.workspace.getPageAt(1);
        View settings = page.getChildAtCell(0, 3), gallery = page.getChildAtCell(1, 3);
        int[] loc = new int[2];
        launcher.dragLayer.getLocationInDragLayer(settings, loc);
        // Dropping the item at (1, 3) on the centre of the one at (0, 3) must merge them into a
        // single folder child.
        drag(launcher, gallery, null, loc[0] + settings.getWidth() / 2, loc[1] + settings.getHeight() / 2);
        assertEquals(1, page.getChildCount());
        long folderId = ((BaseItem) page.getChildAt(0).getTag()).id;
        // Both shortcuts must now have the folder's id as their container.
        Cursor c = launcher.getContentResolver().query(FavoritesUri.contentUri, null, "container=?", new String[] { String.valueOf(folderId) }, null);
        assertEquals(2, c.getCount());
        c.close();

        launcher = LauncherStartTest.startHome();
        page = launcher.workspace.getPageAt(1);
        assertEquals(1, page.getChildCount());
        // After a restart the folder is rebuilt from its rows.
        assertTrue(page.getChildAt(0) instanceof FolderIcon);
        page.getChildAt(0).performClick();
        // Clicking the folder shows its contents in a popup window; the shortcuts are collected
        // from that popup's views.
        java.util.List<BubbleTextView> shown = shortcutsIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(2, shown.size());
        assertEquals("Settings", shown.get(0).getText().toString());
        shown.get(0).performClick();
        // Clicking the first shortcut must start the settings screen.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle(); // the folder shrinks back into its icon
        // The folder icon must be visible again once the popup's closing has run.
        assertEquals(View.VISIBLE, page.getChildAt(0).getVisibility());
    }

    /** Installs an app with one launcher activity, pkg + ".Main", labelled label. */
    private static ComponentName install(String pkg, String label) {
        Context app = RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo ai = new android.content.pm.ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new android.content.pm.ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        ai.exported = true;
        // The activity and a MAIN/LAUNCHER filter are both registered so queries for launchable
        // activities find it.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
        } catch (Exception e) {
            // Adding the filter declares a checked exception, wrapped here so callers need not
            // declare it.
            throw new RuntimeException(e);
        }
        return new ComponentName(pkg, ai.name);
    }

    /** Picks the app in the browser's app list (loaded on a thread of its own). */
    private static void pickApp(com.calrerex.themer.ui.HotspotBrowseActivity browser, ComponentName pick) throws Exception {
        ListView apps = (ListView) browser.findViewById(com.calrerex.res.Ids.list_view);
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds, while the list has no
        // adapter or no items, idling the main looper each time so results posted from the loading
        // thread are applied.
        for (int i = 0; i < 500 && (apps.getAdapter() == null || apps.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int position = -1;
        // If several entries share the class name, the last one's position is used.
        for (int i = 0; i < apps.getAdapter().getCount(); i++)
            if (((android.content.pm.ActivityInfo) apps.getAdapter().getItem(i)).name.equals(pick.getClassName()))
                position = i;
        apps.performItemClick(null, position, position);
        // Picking an entry must finish the browser.
        assertTrue(browser.isFinishing());
    }

    /** Job 4: a home screen tap area is linked to an app in HotspotBrowseActivity; tapping it starts that app. */
    @Test
    public void hotspotLinkedInBrowserStartsTheChosenApp() throws Exception {
        ComponentName notes = install("org.example.notes", "Notes app");

        Launcher launcher = LauncherStartTest.startHome();
        // The item at cell (0, 3) of page 1 is the hotspot edited here.
        View spot = launcher.workspace.getPageAt(1).getChildAtCell(0, 3);
        assertTrue(spot.performLongClick());
        // The lift without moving opens the context popup, whose entry 0 is chosen.
        touch(launcher, MotionEvent.ACTION_UP, 1, 1);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.b.a.Ids.items);
        menu.performItemClick(null, 0, 0); // Edit
        com.calrerex.themer.preferences.EditShortcutActivity editor = Robolectric.buildActivity(
                com.calrerex.themer.preferences.EditShortcutActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The editor is built from the intent the launcher started, and its link button starts the
        // browser for a result.
        editor.findViewById(R.id.linkapp).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        com.calrerex.themer.ui.HotspotBrowseActivity browser = Robolectric.buildActivity(
                com.calrerex.themer.ui.HotspotBrowseActivity.class, pick.intent).setup().get();
        pickApp(browser, notes);
        // The browser's result is fed back to the editor under the request intent it was started
        // with, as Activity.onActivityResult would receive it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        editor.findViewById(R.id.edit_shortcut_okB).performClick();

        // After saving and restarting, a tap on the same cell must start the linked app.
        launcher = LauncherStartTest.startHome();
        launcher.workspace.getPageAt(1).getChildAtCell(0, 3).performClick();
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /**
     * Job 4, quick action: a theme's hotspot holds the "Notes" quick action; with no notes app of
     * its list installed, the tap offers the installed apps, and the app picked opens now and on
     * every later tap.
     */
    @Test
    public void quickActionHotspotOpensTheAppChosenForIt() throws Exception {
        ComponentName notes = install("org.example.notes", "Notes app");
        Context app = RuntimeEnvironment.getApplication();
        // The actions provider lists quick actions by TITLE; the URI of the row titled "Notes" is
        // used.
        Cursor actions = app.getContentResolver().query(android.net.Uri.parse("content://com.calrerex.themer.actions/"), null, null, null, null);
        String uri = null;
        while (actions.moveToNext())
            if (actions.getString(actions.getColumnIndexOrThrow("TITLE")).equals("Notes"))
                uri = actions.getString(actions.getColumnIndexOrThrow("URI"));
        actions.close();
        Launcher launcher = LauncherStartTest.startHome();
        android.content.ContentValues hotspot = new android.content.ContentValues();
        // A shortcut row is inserted straight into the provider at page 1, cell (3, 0), with a new
        // id from the provider.
        hotspot.put("_id", ((LauncherApplication) app).getProvider().generateNewId());
        hotspot.put("itemType", ItemTag.ITEM_TYPE_SHORTCUT);
        hotspot.put("container", BaseItem.CONTAINER_DESKTOP);
        hotspot.put("screen", 1);
        hotspot.put("cellX", 3);
        hotspot.put("cellY", 0);
        hotspot.put("spanX", 1);
        hotspot.put("spanY", 1);
        // The action URI is parsed as an intent: URI and written back with toUri(0), the same form
        // addItem in LauncherActionsTest stores.
        hotspot.put("intent", Intent.parseUri(uri, Intent.URI_INTENT_SCHEME).toUri(0));
        app.getContentResolver().insert(FavoritesUri.contentUri, hotspot);

        launcher = LauncherStartTest.startHome();
        launcher.workspace.getPageAt(1).getChildAtCell(3, 0).performClick();
        // The dialog the tap shows is read through AppLauncher.activeDialog.
        ListView choices = (ListView) AppLauncher.activeDialog.findViewById(com.calrerex.res.Ids.listview);
        choices.performItemClick(null, 1, 1); // choose installed apps
        com.calrerex.themer.ui.HotspotBrowseActivity browser = Robolectric.buildActivity(
                com.calrerex.themer.ui.HotspotBrowseActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        pickApp(browser, notes);
        // The browser itself starts the picked app for this first tap.
        assertEquals(notes, shadowOf(browser).getNextStartedActivity().getComponent());

        launcher = LauncherStartTest.startHome();
        launcher.workspace.getPageAt(1).getChildAtCell(3, 0).performClick();
        // A restarted launcher must open the same app directly on the next tap.
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Job 7: a widget dropped on the remove bar leaves its page and its row; its id is freed and no longer counted as the user's. */
    @Test
    public void widgetDroppedOnRemoveBarIsRemovedAndItsIdFreed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Launcher launcher = LauncherStartTest.startHome();
        View widget = placeClock(launcher);
        CellLayout page = launcher.workspace.getPageAt(launcher.getCurrentPage());
        int id = ((LauncherAppWidgetInfo) widget.getTag()).appWidgetId;
        // The bound id must count as the user's widget before it is removed.
        assertTrue(PrefsNames.isUserWidget(id));

        // Dropped on the remove bar, 5 px above the drag layer's bottom.
        drag(launcher, widget, null, launcher.dragLayer.getWidth() / 2, launcher.dragLayer.getHeight() - 5);
        assertEquals(null, widgetIn(page));
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "appWidgetId=?", new String[] { String.valueOf(id) }, null);
        assertEquals(0, c.getCount());
        c.close();
        // Waits at most 1500 times 10 ms, about 15 seconds, for the id to stop counting as the
        // user's, since that release is awaited rather than done before the drop returns.
        for (int i = 0; i < 1500 && PrefsNames.isUserWidget(id); i++)
            Thread.sleep(10);
        assertFalse(PrefsNames.isUserWidget(id));
    }
}
