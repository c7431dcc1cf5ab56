/*
 * Drives the categorisation flow end to end under Robolectric against a local StoreServer. A
 * package is registered as a launcher app, a broadcast goes to the manifest's receivers, and every
 * queued PackageCategorizeService intent is run by hand. The result is read back from
 * LaunchCategoryManager. The static helpers are also used by CategoryScreensTest.
 */
package com.calrerex.themer.categorization;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.webapi.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategorizationTest {
	private StoreServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The manager singleton is cleared through reflection so each test starts with a fresh
		// instance rather than one filled by an earlier test.
		Field f = LaunchCategoryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// The server is opened before each test and closed in tearDown.
		server = new StoreServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Registers the activity with a MAIN/LAUNCHER filter in the shadow package manager. The
	 * checked exception from adding the filter is rethrown unchecked, so callers need no throws
	 * clause.
	 */
	static void install(Application app, String pkg, String activity) {
		ComponentName cn = new ComponentName(pkg, activity);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the services the app started, as Android would, until none is left. */
	static void runStartedServices(Application app) {
		// Idling first runs work already posted to the main looper, which may start the services.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			// Only PackageCategorizeService intents are run, synchronously on this thread via
			// onHandleIntent. Other started services are taken off the queue and dropped.
			if (PackageCategorizeService.class.getName().equals(next.getComponent().getClassName()))
				Robolectric.buildService(PackageCategorizeService.class, next).create().get().onHandleIntent(next);
			// Idling after each service lets it post work or start further services, which the
			// loop then picks up.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Delivers a broadcast to the receivers the manifest registers for it. */
	static void broadcast(Application app, Intent intent) {
		for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent))
			receiver.onReceive(app, intent);
	}

	/**
	 * Returns null if the package has no launch item and "" if its category id matches no listed
	 * category. Otherwise it returns the category name, judged only by the package's first launch
	 * item.
	 */
	static String categoryOf(Application app, String pkg) {
		List<AppEntry> items = LaunchCategoryManager.getInstance(app).getLaunchItemsByPackage(pkg);
		if (items.isEmpty())
			return null;
		for (com.calrerex.themer.datamodel.ItemInfo cat : LaunchCategoryManager.getInstance(app).getCategories(true, true))
			if (cat.id == items.get(0).categoryId)
				return cat.name;
		return "";
	}

	/** Job 4: an installed package is stored and categorised by the server; a removed one leaves the database. */
	@Test
	public void packageAddedIsCategorizedAndRemovedIsDropped() {
		install(app, "com.example.chess", "com.example.chess.Main");
		broadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
		runStartedServices(app);
		// The category comes from the server's answer for the package.
		assertEquals("Games", categoryOf(app, "com.example.chess"));

		broadcast(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")));
		runStartedServices(app);
		// Removal is checked on the manager's data, not through categoryOf.
		assertTrue(LaunchCategoryManager.getInstance(app).getLaunchItemsByPackage("com.example.chess").isEmpty());
	}

	/** Job 2: the first categorisation sorts every installed app, store aliases mapped to the drawer's categories. */
	@Test
	public void initializeSortsInstalledAppsIntoCategories() {
		install(app, "com.example.chat", "com.example.chat.Main");
		install(app, "com.example.player", "com.example.player.Main");
		// The runnable runs directly on the test thread, and the services it starts are drained
		// afterwards.
		new CategorizeAllRunnable(app).run();
		runStartedServices(app);
		assertEquals("Communication", categoryOf(app, "com.example.chat"));
		assertEquals("Media & Photos", categoryOf(app, "com.example.player"));
	}
}
