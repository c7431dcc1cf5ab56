/*
 * Tests two category screens by clicking rows in their list fragments and then reading
 * LaunchCategoryManager. setUp clears the manager singleton and installs two apps. It also files
 * them under two categories. Because the screens fill their lists asynchronously and save after
 * the click, waitFor polls the main looper both before finding a list and after pausing the
 * activity.
 */
package com.calrerex.themer.categorization;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.datamodel.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: moving an app to another category and hiding a category through their screens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
	private Application app;
	private LaunchCategoryManager manager;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh manager singleton keeps categories and assignments from earlier tests out of
		// this one.
		Field f = LaunchCategoryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		CategorizationTest.install(app, "com.example.chess", "com.example.chess.Main");
		CategorizationTest.install(app, "com.example.chat", "com.example.chat.Main");
		manager = LaunchCategoryManager.getInstance(app);
		// The installed launch items are loaded before the categories are created, so both apps
		// exist when they are assigned.
		manager.addAllInstalledLaunchItems();
		manager.addCategory("Games", 1, -1);
		manager.addCategory("Communication", 1, -1);
		manager.assignPackageToCategory("com.example.chess", "Games");
		manager.assignPackageToCategory("com.example.chat", "Communication");
	}

	/**
	 * Polls about every 50 ms for up to 5 seconds, idling the main looper each time. It returns
	 * quietly on timeout or interrupt, so the assertion after it reports the failure.
	 */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Only a resumed fragment of the given type counts; null means it is not shown yet, which is
	 * what waitFor retries on.
	 */
	private static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isResumed())
				return (ListView) f.getView().findViewById(com.calrerex.themer.R.id.settings_list);
		return null;
	}

	/**
	 * A row matches when the item's toString equals the label or, for an ItemState, when its name
	 * does; -1 means no match.
	 */
	private static int rowOf(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(list.getAdapter().getItem(i).toString()) || list.getAdapter().getItem(i) instanceof com.calrerex.themer.datamodel.ItemState
					&& label.equals(((com.calrerex.themer.datamodel.ItemState) list.getAdapter().getItem(i)).getName()))
				return i;
		return -1;
	}

	private static void click(ListView list, int row) {
		// A fresh row view from the adapter is passed, with the row number used as both position
		// and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private List<String> packagesIn(String category) {
		List<String> pkgs = new ArrayList<String>();
		for (AppEntry e : manager.getLaunchItemsInCategory(category))
			pkgs.add(e.packageName);
		return pkgs;
	}

	@Test
	public void appMovedToAnotherCategoryIsFiledThere() {
		ActivityController<ManageCategoriesActivity> c = Robolectric.buildActivity(ManageCategoriesActivity.class,
				new Intent(app, ManageCategoriesActivity.class).putExtra("to_category", "Games")).setup();
		waitFor(() -> list(c.get(), CategoryItemsFragment.class) != null && list(c.get(), CategoryItemsFragment.class).getAdapter() != null);
		ListView apps = list(c.get(), CategoryItemsFragment.class);
		// the chat app (filed under Communication) is ticked for Games
		click(apps, rowOf(apps, "com.example.chat.Main"));
		// The manager is polled only after pause rather than right after the click.
		c.pause();
		waitFor(() -> packagesIn("Games").contains("com.example.chat"));
		assertTrue(packagesIn("Games").contains("com.example.chat"));
	}

	@Test
	public void hiddenCategoryLeavesTheVisibleOnes() {
		ActivityController<HideCategoryActivity> c = Robolectric.buildActivity(HideCategoryActivity.class).setup();
		waitFor(() -> list(c.get(), ManageCategoriesFragment.class) != null && list(c.get(), ManageCategoriesFragment.class).getAdapter() != null);
		ListView categories = list(c.get(), ManageCategoriesFragment.class);
		click(categories, rowOf(categories, "Communication"));
		c.pause();
		waitFor(() -> !names(manager.getVisibleCategories()).contains("Communication"));
		assertFalse(names(manager.getVisibleCategories()).contains("Communication"));
		// The hidden category still shows up when getCategories is called with (true, true), so
		// hiding keeps the category rather than deleting it.
		assertTrue(names(manager.getCategories(true, true)).contains("Communication"));
	}

	private static List<String> names(List<ItemInfo> categories) {
		List<String> names = new ArrayList<String>();
		for (ItemInfo c : categories)
			names.add(c.name);
		return names;
	}
}
