/*
 * Drives the launcher's app drawer end to end on Robolectric: the sorted app list with
 * quick-scroll sections, the favourites tab, category tabs and the categories page, package add
 * and remove, and the show and hide transition. Apps are faked by registering activities with a
 * MAIN/LAUNCHER filter in the shadow package manager, and the launcher is built through
 * LauncherStartTest's home controller, which is kept so a test can pause it. Some loads land after
 * the triggering call, so tests poll with waitFor, which idles the main looper between checks,
 * before asserting. Fragments are found by type among those the support fragment manager holds.
 */
package com.calrerex.themer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Makes AsyncTask work run inline; work posted to the main looper still needs idle or
		// waitFor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Resets the manager's static field named instance, so each test starts without a manager
		// kept from an earlier one.
		Field f = LaunchCategoryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Registers an exported activity named pkg + ".Main" with the given label, plus a
	 * MAIN/LAUNCHER filter so launcher-activity queries return it; for "com.example.kiwi" the
	 * component is com.example.kiwi/com.example.kiwi.Main. Shared with CategoryFolderTest.
	 */
	static void install(Application app, String pkg, String label) {
		ActivityInfo ai = new ActivityInfo();
		ai.packageName = pkg;
		ai.name = pkg + ".Main";
		ai.nonLocalizedLabel = label;
		ai.applicationInfo = new ApplicationInfo();
		ai.applicationInfo.packageName = pkg;
		ai.exported = true;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
		} catch (Exception e) {
			// addIntentFilterForActivity declares a checked exception; rethrowing unchecked keeps
			// callers free of throws clauses.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set by startHome so a test can drive the launcher's lifecycle later, as the categories test
	 * does with pause.
	 */
	private org.robolectric.android.controller.ActivityController<Launcher> controller;

	private Launcher startHome() {
		controller = LauncherStartTest.homeController();
		return controller.get();
	}

	/**
	 * Returns the first attached fragment of the given type, or null when none is attached yet.
	 */
	private static <T> T page(Launcher launcher, Class<T> type) {
		for (Fragment f : launcher.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	private static List<String> titles(List<AppInfo> apps) {
		List<String> titles = new ArrayList<String>();
		for (AppInfo app : apps)
			titles.add(app.title.toString());
		return titles;
	}

	/**
	 * Idling the main looper lets posted drawer work finish before visibility is asserted.
	 */
	private AllAppsFragment openDrawer(Launcher launcher) {
		launcher.findViewById(R.id.all_apps_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isAllAppsVisible());
		return page(launcher, AllAppsFragment.class);
	}

	/** Job 1: the drawer lists the launchable apps sorted, with quick scroll sections; a tap starts the app. */
	@Test
	public void drawerListsAppsSortedAndStartsTheTappedOne() {
		// Installed out of alphabetical order so the drawer's own sorting is what the order check
		// sees.
		install(app, "com.example.zebra", "Zebra");
		install(app, "com.example.apple", "Apple");
		install(app, "com.example.mango", "Mango");
		Launcher launcher = startHome();
		AllAppsFragment apps = openDrawer(launcher);

		List<String> titles = titles(apps.apps);
		assertTrue(titles.indexOf("Apple") < titles.indexOf("Mango") && titles.indexOf("Mango") < titles.indexOf("Zebra"));
		int count = apps.adapter.getCount();
		// Index of the last quick-scroll section; with Apple, Mango and Zebra it is the section
		// named "Z", whose first position is Zebra's.
		int last = apps.sectionIndex.size() - 1;
		assertEquals("Z", apps.adapter.getSectionName(last, last + 1));
		assertEquals(titles.indexOf("Zebra"), apps.adapter.getSectionPosition(last));
		assertEquals(View.VISIBLE, apps.quickScroll.getVisibility());

		// Builds a fresh row view for Zebra through the adapter, so its click listener is reached
		// without a layout pass.
		View zebra = apps.adapter.getView(titles.indexOf("Zebra"), null, apps.appGrid);
		zebra.performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.zebra", "com.example.zebra.Main"), started.getComponent());
		// The count read before the click must equal the number of listed apps.
		assertEquals(titles.size(), count);
	}

	/**
	 * Polls the condition for at most 15000 ms, idling the main looper and sleeping 50 ms between
	 * checks. It returns quietly on timeout or interrupt, so callers assert afterwards; a
	 * condition already true returns at once without idling.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Job 3: the favourites tab lists the favourites; importing the most used apps and removing one update it. */
	@Test
	public void favouritesTabFollowsImportAndRemoval() {
		install(app, "com.example.notes", "Notes");
		install(app, "com.example.mail", "Mail");
		Intent notes = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
		// Stored before the launcher starts, so the first favourites load already holds Notes.
		FavoritesManager.getInstance().add(new FavItem("Notes", notes.toUri(0)));
		Launcher launcher = startHome();
		openDrawer(launcher);
		FavoriteAppsFragment fav = page(launcher, FavoriteAppsFragment.class);
		// Two entries are expected: the manage_fav entry first, then Notes.
		waitFor(() -> fav.favApps != null && fav.favApps.size() == 2);
		assertEquals(java.util.Arrays.asList(app.getString(R.string.manage_fav), "Notes"), titles(fav.favApps));

		// an app started from the drawer's categories counts as most used
		Intent mail = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
		// Recording this launch lets the manager report Mail as most used; the wait below polls
		// until the list is non-empty.
		launcher.launchIntent(null, mail, null);
		waitFor(() -> !LaunchCategoryManager.getInstance(app).getMostUsedAndRecent(15, 0).isEmpty());
		// the favourites tab's menu: options, then "add my most used apps"
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) launcher.findViewById(R.id.apps_pager);
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) launcher.findViewById(R.id.apps_tabs);
		int favPage = -1;
		// Looks up the Favorites tab by page title; if several pages match, the last one wins.
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			if ("Favorites".equals(pager.getAdapter().getPageTitle(i)))
				favPage = i;
		View favTab = strip.tabsContainer.getChildAt(favPage);
		// The first click selects the tab; after idling, the second click on the now selected tab
		// opens its menu popup.
		favTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		favTab.performClick();
		android.widget.ListView menu = (android.widget.ListView) strip.menuPopup.getContentView();
		// Picks the item at position 1 in the tab menu, then the first option of the dialog it
		// opens.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		android.app.AlertDialog options = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		options.getListView().performItemClick(options.getListView().getAdapter().getView(0, null, options.getListView()), 0, 0);
		waitFor(() -> titles(fav.favApps).contains("Mail"));
		assertTrue(titles(fav.favApps).contains("Mail"));

		// Deleted straight from the manager; the broadcast then tells the favourites tab to
		// reload.
		FavoritesManager.getInstance().deleteForComponent("Notes", notes.getComponent());
		app.sendBroadcast(new Intent("com.calrerex.themer.ACTION_FAV_APPS_UPDATED"));
		waitFor(() -> !titles(fav.favApps).contains("Notes"));
		assertEquals(java.util.Arrays.asList(app.getString(R.string.manage_fav), "Mail"), titles(fav.favApps));
	}

	/** Job 2: a category's tab and the categories page show its apps; a category dragged to another place keeps it. */
	@Test
	public void categoriesPageShowsCategoriesAndKeepsTheirNewOrder() {
		install(app, "com.example.chess", "Chess");
		install(app, "com.example.chat", "Chat");
		LaunchCategoryManager manager = LaunchCategoryManager.getInstance(app);
		// Every fake app is added as a launch item before packages are assigned to categories.
		manager.addAllInstalledLaunchItems();
		manager.assignPackageToCategory("com.example.chess", "Games");
		manager.assignPackageToCategory("com.example.chat", "Communication");
		manager.setCategoryTabPosition("Games", 1);
		Launcher launcher = startHome();
		openDrawer(launcher);
		// Games has a tab of its own, after the fixed pages
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) launcher.findViewById(R.id.apps_pager);
		// The Games tab is expected to be the last page, after the fixed pages.
		assertEquals("Games", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1));
		// Idling after the page switch lets the pager attach the category tab fragment.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		CategoryTabFragment tab = page(launcher, CategoryTabFragment.class);
		waitFor(() -> tab.items != null && !tab.items.isEmpty());
		assertEquals(java.util.Arrays.asList("Chess"), titles(tab.items));
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		CategoriesFragment page = page(launcher, CategoriesFragment.class);
		com.calrerex.themer.widget.ExpandableDragSortListView list = (com.calrerex.themer.widget.ExpandableDragSortListView) page.getView()
				.findViewById(R.id.categories_list);
		// The categories adapter fills in later, so the test waits until both categories are
		// present.
		waitFor(() -> list.getInputAdapter() != null && list.getInputAdapter().getCount() >= 2);
		com.calrerex.themer.categorization.ExpandableCategoryAdapter adapter = (com.calrerex.themer.categorization.ExpandableCategoryAdapter) list
				.getInputAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(((com.calrerex.themer.datamodel.LauncherItemGroup) adapter.getItem(i)).item.getName());
		assertTrue(shown.contains("Games") && shown.contains("Communication"));
		com.calrerex.themer.datamodel.LauncherItemGroup games = (com.calrerex.themer.datamodel.LauncherItemGroup) adapter.getItem(shown.indexOf("Games"));
		assertEquals("Chess", games.apps.get(0).label);

		int from = shown.indexOf("Games"), to = shown.indexOf("Communication");
		// Moves Games to Communication's position in the adapter.
		adapter.drop(from, to);
		// Pausing the launcher comes before reading the stored order, which is polled until Games
		// sits after Communication.
		controller.pause();
		java.util.function.Supplier<List<String>> stored = () -> {
			List<String> names = new ArrayList<String>();
			for (com.calrerex.themer.datamodel.ItemInfo c : manager.getSortedVisibleCategories())
				names.add(c.name);
			return names;
		};
		waitFor(() -> stored.get().indexOf("Games") > stored.get().indexOf("Communication"));
		assertTrue(stored.get().indexOf("Games") > stored.get().indexOf("Communication"));
	}

	/** Job 4: a package installed or removed while the launcher runs is added to or taken off the drawer. */
	@Test
	public void installedAndRemovedPackagesUpdateTheDrawer() {
		install(app, "com.example.apple", "Apple");
		Launcher launcher = startHome();
		AllAppsFragment apps = openDrawer(launcher);

		install(app, "com.example.kiwi", "Kiwi");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kiwi"));
		// Receivers registered for the broadcast are called directly with the launcher as context,
		// so the drawer's list is checked right after, with no looper run.
		for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(added))
			r.onReceive(launcher, added);
		assertTrue(titles(apps.apps).contains("Kiwi"));

		// Removing the package first means the removal broadcast finds Apple no longer installed.
		shadowOf(app.getPackageManager()).removePackage("com.example.apple");
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.apple"));
		for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(removed))
			r.onReceive(launcher, removed);
		assertFalse(titles(apps.apps).contains("Apple"));
	}

	/** Job 5: the all-apps button zooms the drawer in as the pages fade out; back zooms it out and the home screen comes back. */
	@Test
	public void drawerSwitchesInAndOutWithTheHomeScreen() {
		Launcher launcher = startHome();
		launcher.findViewById(R.id.all_apps_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View drawer = launcher.findViewById(R.id.apps_drawer);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// Alphas are compared within 0.01: the drawer fully shown, the workspace fully faded.
		assertEquals(1f, drawer.getAlpha(), 0.01f);
		assertEquals(0f, launcher.workspace.getAlpha(), 0.01f);
		assertFalse(launcher.workspace.isSwitchingState());

		launcher.onBackPressed();
		// The visibility flag drops at once on back, while hiding the drawer needs the looper to
		// run.
		assertFalse(launcher.isAllAppsVisible());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals(1f, launcher.workspace.getAlpha(), 0.01f);
		assertEquals(View.VISIBLE, launcher.hotseat.getVisibility());
		assertFalse(launcher.workspace.isSwitchingState());

		// back while the drawer still zooms in: the hotseat comes back all the same
		launcher.findViewById(R.id.all_apps_button).performClick();
		// Runs one queued task at a time until the show animation has started, so back is pressed
		// mid-transition.
		while (!launcher.stateAnimation.isStarted())
			shadowOf(Looper.getMainLooper()).runOneTask();
		launcher.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, launcher.hotseat.getVisibility());
	}
}
