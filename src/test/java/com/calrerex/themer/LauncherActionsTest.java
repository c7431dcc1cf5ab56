/*
 * Robolectric tests for work the launcher does when asked from outside the workspace: shortcut
 * intents that carry launcher actions, settings screens whose changes must reach a running
 * launcher, home-screen gestures, package removal broadcasts, theme links and d-pad focus. Most
 * tests insert favorites rows straight into the provider with addItem and then start a new
 * launcher, so its load binds them. The launcher's ActivityController stays in a field so a test
 * can pause, resume and hand new intents to that same instance; intents that other activities or
 * the launcher start are routed back through controller.newIntent.
 */
package com.calrerex.themer;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's own jobs that shortcuts, settings, gestures and package changes start. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActionsTest {
	private Application app;
	/**
	 * Controller of the launcher started most recently; each startHome call replaces it.
	 */
	private ActivityController<Launcher> controller;

	@Before
	public void setUp() {
		// Runs every AsyncTask synchronously on the thread that starts it, so launcher loading
		// finishes inside the call that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
	}

	private Launcher startHome() {
		controller = LauncherStartTest.homeController();
		return controller.get();
	}

	/**
	 * Depth-first search that returns v itself when it has the type, otherwise the first match in
	 * child order, or null when none is found.
	 */
	static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A home-screen shortcut row at the cell of page 1 that starts the intent. */
	private long addShortcut(int cellX, int cellY, Intent intent) {
		return addItem(BaseItem.CONTAINER_DESKTOP, ItemTag.ITEM_TYPE_SHORTCUT, cellX, cellY, intent);
	}

	/**
	 * Every row goes on screen 1 with a 1 by 1 span; the id comes from the provider so rows placed
	 * inside a folder can use the returned id as their container.
	 */
	private long addItem(long container, int itemType, int cellX, int cellY, Intent intent) {
		ContentValues row = new ContentValues();
		long id = ((LauncherApplication) app).getProvider().generateNewId();
		row.put("_id", id);
		row.put("itemType", itemType);
		row.put("container", container);
		row.put("screen", 1);
		row.put("cellX", cellX);
		row.put("cellY", cellY);
		row.put("spanX", 1);
		row.put("spanY", 1);
		// A null intent, as for a folder, leaves the intent column out; otherwise it is stored in
		// toUri(0) form.
		if (intent != null)
			row.put("intent", intent.toUri(0));
		app.getContentResolver().insert(FavoritesUri.contentUri, row);
		return id;
	}

	/**
	 * Builds an intent aimed at the Launcher class whose extra names the action; "FAV_DRAWER"
	 * gives com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FAV_DRAWER.
	 */
	private static Intent themerAction(String type) {
		return new Intent("com.calrerex.themer.ACTION_THEMER_ACTION").setClassName("com.calrerex.themer", Launcher.class.getName())
				.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_" + type);
	}

	/** Item 1: launcher shortcuts open the drawer on the favourites and switch the page; the drawer's "Manage favorites" and the tab editor reach the launcher. */
	@Test
	public void launcherShortcutsOpenTheirDrawerPageScreenAndSettings() {
		startHome();
		// The rows are inserted between two starts; only the launcher started after the inserts is
		// used, so it has loaded them.
		addShortcut(3, 0, themerAction("FAV_DRAWER"));
		addShortcut(3, 1, themerAction("SWITCH_SCREEN").putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_SWITCH_SCREEN_ID", 2));
		Launcher launcher = startHome();

		launcher.workspace.getPageAt(1).getChildAtCell(3, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isAllAppsVisible());
		ViewPager pager = (ViewPager) launcher.findViewById(R.id.apps_pager);
		// The shortcut must open the drawer with the Favorites page current.
		assertEquals("Favorites", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		// the favourites page's first entry, "Manage favorites", sends its action to the launcher
		FavoriteAppsFragment fav = null;
		for (android.support.v4.app.Fragment f : launcher.getSupportFragmentManager().getFragments())
			if (f instanceof FavoriteAppsFragment)
				fav = (FavoriteAppsFragment) f;
		// An effectively final copy, since fav is reassigned in the loop and cannot be captured by
		// the lambda.
		FavoriteAppsFragment favPage = fav;
		DrawerTest.waitFor(() -> favPage.favApps != null && !favPage.favApps.isEmpty());
		// The adapter builds a fresh view for entry 0 and it is clicked; the intent this starts is
		// handed back to the launcher, which must then start the manage-favorites screen.
		fav.adapter.getView(0, null, fav.gridView).performClick();
		controller.newIntent(shadowOf(launcher).getNextStartedActivity());
		assertEquals(com.calrerex.themer.preferences.ManageFavAppActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		// the tab editor: the favourites tab unticked leaves the drawer
		ActivityController<com.calrerex.themer.preferences.EditTabActivity> tabs = Robolectric.buildActivity(
				com.calrerex.themer.preferences.EditTabActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView list = tabs.get().getListView();
		// Measuring and laying out the list makes its rows exist as children, so getChildAt can
		// reach them.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(1).findViewById(R.id.hide).performClick(); // Favorites
		// The editor is taken through pause, stop and destroy, and the intent it has started by
		// then is delivered to the running launcher.
		tabs.pause().stop().destroy();
		controller.newIntent(shadowOf(tabs.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		// The tab strip must hold one tab per pager page, and no page may be titled Favorites.
		assertEquals(pager.getAdapter().getCount(), ((PagerSlidingTabStrip) launcher.findViewById(R.id.apps_tabs)).tabsContainer.getChildCount());
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			assertFalse("Favorites".equals(pager.getAdapter().getPageTitle(i)));

		// Back closes the drawer; the switch-screen shortcut then moves the workspace to page 2,
		// the number in its extra.
		launcher.onBackPressed();
		launcher.workspace.getPageAt(1).getChildAtCell(3, 1).performClick();
		assertEquals(2, launcher.workspace.getCurrentPage());
	}

	/** Item 2: an app hidden and the drawer's columns changed in the settings reach the running drawer on return. */
	@Test
	public void drawerSettingsReachTheRunningDrawerOnReturn() {
		DrawerTest.install(app, "com.example.kiwi", "Kiwi");
		Launcher launcher = startHome();
		launcher.findViewById(R.id.all_apps_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AllAppsFragment apps = null;
		for (android.support.v4.app.Fragment f : launcher.getSupportFragmentManager().getFragments())
			if (f instanceof AllAppsFragment)
				apps = (AllAppsFragment) f;
		// Kiwi must be in the drawer first, so its absence later comes from the hide setting.
		assertTrue(apps.apps.toString().contains("Kiwi"));
		// The launcher stays paused while the settings screens run; resuming it below is when the
		// changes must arrive.
		controller.pause();

		com.calrerex.themer.preferences.HideAppActivity hide = Robolectric.buildActivity(com.calrerex.themer.preferences.HideAppActivity.class).setup().get();
		android.widget.ListView list = hide.getListView();
		list.measure(0, 0);
		// A 2000 px tall layout makes all rows children, not only the ones that fit a screen, so
		// the Kiwi row can be found.
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			java.util.ArrayList<android.view.View> label = new java.util.ArrayList<android.view.View>();
			list.getChildAt(i).findViewsWithText(label, "Kiwi", android.view.View.FIND_VIEWS_WITH_TEXT);
			if (!label.isEmpty())
				list.getChildAt(i).findViewById(R.id.hide).performClick();
		}
		hide.onBackPressed();
		com.calrerex.themer.preferences.AppearanceSetting look = Robolectric.buildActivity(com.calrerex.themer.preferences.AppearanceSetting.class).setup().get();
		look.findViewById(R.id.grid_size).performClick();
		android.app.AlertDialog columns = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The column count is set on the dialog's NumberPicker, found by type, and confirmed with
		// the positive button.
		find(columns.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(6);
		columns.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		look.findViewById(R.id.back_action_barLL).performClick();

		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apps.apps.toString().contains("Kiwi"));
		// After resume the hidden app must be gone and the grid must have 6 columns.
		assertEquals(6, apps.appGrid.getNumColumns());
	}

	/**
	 * Builds a multi-pointer event with pointer ids 0 to n - 1 in the order the points are given,
	 * dispatched to v in v's own coordinates; callers pass the same down time to every event of
	 * one gesture.
	 */
	private static void touch(android.view.View v, long down, long at, int action, float[]... points) {
		android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[points.length];
		android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new android.view.MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new android.view.MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		// The trailing arguments are meta and button state 0, x and y precision 1, then device id,
		// edge flags, source and flags all 0.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, at, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Items 3 and 1: a shortcut picked for the swipe-up gesture in the gesture settings comes back as
	 * the launcher's shortcut action; a swipe up on the home screen starts it.
	 */
	@Test
	public void swipeUpOnTheHomeScreenStartsTheShortcutPickedForIt() {
		Launcher launcher = startHome();
		com.calrerex.themer.preferences.GesturePrefActivity settings = Robolectric.buildActivity(com.calrerex.themer.preferences.GesturePrefActivity.class).setup().get();
		android.widget.ListView rows = settings.getListView();
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		rows.getChildAt(1).performClick(); // swipe up
		Intent browse = shadowOf(settings).getNextStartedActivity();
		com.calrerex.themer.ui.HotspotBrowseActivity browser = Robolectric.buildActivity(com.calrerex.themer.ui.HotspotBrowseActivity.class, browse).setup().get();
		// The browser's shortcut picker returns twice: first the chosen shortcut maker, then the
		// shortcut's intent and name, each fed back as the next started activity's result.
		browser.launchShortcutPicker();
		Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("org.example.contacts", "org.example.contacts.MakeShortcut");
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), android.app.Activity.RESULT_OK, maker);
		Intent call = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123"));
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob"));
		// The browser's final result goes back to the gesture settings under the intent that
		// started the browser.
		shadowOf(settings).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

		long t = android.os.SystemClock.uptimeMillis();
		// The swipe presses at (200, 700), moves 80 px up every 10 ms five times to y 300, and
		// lifts at 60 ms, 400 px in 60 ms.
		touch(launcher.workspace, t, t, android.view.MotionEvent.ACTION_DOWN, new float[] { 200, 700 });
		for (int i = 1; i <= 5; i++)
			touch(launcher.workspace, t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, new float[] { 200, 700 - i * 80 });
		touch(launcher.workspace, t, t + 60, android.view.MotionEvent.ACTION_UP, new float[] { 200, 300 });
		// The gesture does not start the shortcut itself: it starts an intent to the Launcher,
		// which after newIntent must start the dial intent.
		Intent gesture = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), gesture.getComponent().getClassName());
		controller.newIntent(gesture);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		assertEquals("tel:123", started.getDataString());

		// a double tap on an icon is the icon's, not the double-tap gesture's (given the same shortcut)
		PrefsNames.getPrefs().edit().putString("gesture_2", PrefsNames.getPrefs().getString("gesture_1", "")).commit();
		// With gesture_2 now holding the same value as gesture_1, a double tap on an icon must not
		// reach the gesture.
		CellLayout page = launcher.workspace.getPageAt(launcher.workspace.getCurrentPage());
		android.view.View icon = page.getChildAt(0);
		// The tap point is 5 px inside the icon's top-left corner, turned into workspace
		// coordinates by adding the page offset, less the workspace scroll, to the icon offset.
		float x = page.getLeft() - launcher.workspace.getScrollX() + icon.getLeft() + 5, y = page.getTop() + icon.getTop() + 5;
		// Two taps 100 ms apart, each lifted 50 ms after its press.
		for (int i = 0; i < 2; i++) {
			touch(launcher.workspace, t + 100 * i, t + 100 * i, android.view.MotionEvent.ACTION_DOWN, new float[] { x, y });
			touch(launcher.workspace, t + 100 * i, t + 100 * i + 50, android.view.MotionEvent.ACTION_UP, new float[] { x, y });
		}
		// Every started intent is drained; none may target the Launcher, and one without a
		// component counts as not targeting it.
		for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; )
			assertFalse(Launcher.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
	}

	/** A Themer action picked for a gesture in the gesture settings comes back under its title, which says "Themer" once. */
	@Test
	public void aThemerActionPickedForAGestureKeepsItsTitle() {
		com.calrerex.themer.preferences.GesturePrefActivity settings = Robolectric.buildActivity(com.calrerex.themer.preferences.GesturePrefActivity.class).setup().get();
		android.widget.ListView rows = settings.getListView();
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		rows.getChildAt(1).performClick(); // swipe up
		com.calrerex.themer.ui.HotspotBrowseActivity browser = Robolectric.buildActivity(com.calrerex.themer.ui.HotspotBrowseActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ListView actions = (android.widget.ListView) browser.findViewById(com.calrerex.res.Ids.list_view);
		// The first entry of the browser's list is picked and its title read from the result.
		actions.performItemClick(null, 0, 0);
		String name = shadowOf(browser).getResultIntent().getStringExtra("HOTSPOT_APP_NAME");
		assertTrue(name, name.startsWith("Themer ") && !name.startsWith("Themer Themer"));
	}

	/** A shortcut action that comes without its shortcut's intent leaves the launcher running and starts nothing. */
	@Test
	public void shortcutActionWithoutItsIntentStartsNothing() {
		Launcher launcher = startHome();
		// The current time is appended to the action, so it begins with the shortcut action's name
		// but differs on each run, and no shortcut intent extra is given.
		controller.newIntent(new Intent("com.calrerex.themer.ACTION_SHORTCUT" + System.currentTimeMillis())
				.setClassName("com.calrerex.themer", Launcher.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(launcher.isFinishing());
		assertEquals(null, shadowOf(launcher).getNextStartedActivity());
	}

	/** Item 4: a removed app's shortcuts leave the page and its folder, and their rows go. */
	@Test
	public void removedPackageLeavesTheHomeScreenAndItsFolders() {
		DrawerTest.install(app, "com.example.kiwi", "Kiwi");
		Intent kiwi = new Intent(Intent.ACTION_MAIN).setClassName("com.example.kiwi", "com.example.kiwi.Main");
		startHome();
		addShortcut(3, 0, kiwi);
		// A folder row with no intent, then two child rows whose container is the folder's id.
		long folder = addItem(BaseItem.CONTAINER_DESKTOP, FolderInfo.ITEM_TYPE_FOLDER, 3, 1, null);
		addItem(folder, ItemTag.ITEM_TYPE_APPLICATION, 0, 0, kiwi);
		addItem(folder, ItemTag.ITEM_TYPE_APPLICATION, 1, 0, new Intent(Intent.ACTION_DIAL));
		Launcher launcher = startHome();
		FolderInfo folderInfo = (FolderInfo) launcher.workspace.getPageAt(1).getChildAtCell(3, 1).getTag();
		assertEquals(2, folderInfo.items.size());

		// The package is removed from the shadow package manager and the removal broadcast is
		// handed to each receiver registered for it, with the launcher as Context.
		shadowOf(app.getPackageManager()).removePackage("com.example.kiwi");
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.kiwi"));
		for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(removed))
			r.onReceive(launcher, removed);
		// Both the desktop shortcut and the folder entry must go, leaving one item in the folder.
		assertEquals(null, launcher.workspace.getPageAt(1).getChildAtCell(3, 0));
		assertEquals(1, folderInfo.items.size());
		java.util.function.IntSupplier rows = () -> {
			// Counts rows whose stored intent mentions the package.
			android.database.Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "intent LIKE ?", new String[] { "%com.example.kiwi%" }, null);
			int n = c.getCount();
			c.close();
			return n;
		};
		// The row deletion is waited for until the count reaches 0, then checked once more.
		DrawerTest.waitFor(() -> rows.getAsInt() == 0);
		assertEquals(0, rows.getAsInt());
	}

	/** Item 5: a themerapp:// link comes to the launcher, which loads the theme from the store and opens the theme viewer on it. */
	@Test
	public void themeLinkOpensTheThemeViewerFromTheLauncher() throws Exception {
		// The local store server is closed by try-with-resources when the test ends.
		try (com.calrerex.themer.webapi.StoreServer server = new com.calrerex.themer.webapi.StoreServer()) {
			Launcher launcher = startHome();
			controller.pause();
			android.app.Activity console = Robolectric.buildActivity(com.calrerex.themer.settingsui.ThemerConsoleActivity.class,
					new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("themerapp://view")).putExtra("themeid", "arcade")).setup().get();
			// The intent the console started is delivered to the launcher, which is then resumed.
			controller.newIntent(shadowOf(console).getNextStartedActivity()).resume();
			// The launcher's start of the viewer is waited for, since the theme is fetched from
			// the store first.
			DrawerTest.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
			Intent viewer = shadowOf(launcher).getNextStartedActivity();
			// No delayed theme id may be left behind once the viewer has been started.
			assertEquals("", PrefsNames.getDelayedThemeId());
			android.app.Activity shown = Robolectric.buildActivity(com.calrerex.themer.settingsui.ThemeViewerActivity.class, viewer).setup().get();
			// The viewer built from that intent must show the theme's title.
			assertEquals("Arcade", ((android.widget.TextView) shown.findViewById(R.id.actionbar_title)).getText().toString());
		}
	}

	/** Up from a hotseat icon with the d-pad goes to the page's last icon by cell, whatever order the icons were added in. */
	@Test
	public void dpadUpFromTheHotseatFocusesThePagesLastCell() {
		startHome();
		int lastX = com.calrerex.themer.preferences.HomescreenPreferences.getCellCountX(app) - 1;
		int lastY = com.calrerex.themer.preferences.HomescreenPreferences.getCellCountY(app) - 1;
		// The bottom-right shortcut is inserted before the one at (0, lastY - 1), so focus must
		// follow cell position, not insertion order.
		addShortcut(lastX, lastY, new Intent(Intent.ACTION_DIAL));
		addShortcut(0, lastY - 1, new Intent(Intent.ACTION_DIAL));
		Launcher launcher = startHome();
		android.view.View phone = launcher.hotseat.getLayout().getChildAt(0);
		phone.requestFocus();
		// D-pad up from the hotseat's first icon must focus the page's last cell.
		phone.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(launcher.workspace.getPageAt(1).getChildAtCell(lastX, lastY).isFocused());
	}
}
