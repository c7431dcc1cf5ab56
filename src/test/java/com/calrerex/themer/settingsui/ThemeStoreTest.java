package com.calrerex.themer.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.Launcher;
import com.calrerex.themer.LoadingActivity;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.WallpaperTest;
import com.calrerex.themer.backup.ThemeApplyTest;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.StoreServer;
import com.calrerex.themer.webapi.ThemeList;
import com.calrerex.themer.webapi.ThemerApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.status.RootProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The theme store screens against the stand-in theme server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = new StoreServer();
		StorageDirs.initDirectories(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.close();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out; toasts: " + ShadowToast.shownToastCount() + " latest: " + ShadowToast.getTextOfLatestToast());
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	public static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.themestoregrid);
	}

	@Test
	public void storefrontShowsTheHomePageTextAdsAndTagLists() throws Exception {
		ThemeStorefrontActivity store = open(ThemeStorefrontActivity.class, new Intent());
		final LinearLayout home = (LinearLayout) store.findViewById(R.id.theme_browser_home_content);
		waitFor(() -> home.getChildCount() == 6);
		List<String> shown = texts(home, new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("Welcome to the theme store: new themes every week."));
		assertTrue(shown.toString(), shown.contains("Nebula") && shown.contains("Deep space on your home screen"));
		assertTrue(shown.toString(), shown.contains("Dark themes") && shown.contains("Trending"));
		final GridView dark = (GridView) home.getChildAt(4).findViewById(R.id.theme_grid);
		waitFor(() -> dark.getAdapter().getCount() > 0);
	}

	@Test
	public void themeListLoadsPageAfterPageAndOpensTheViewer() throws Exception {
		ThemeListActivity list = open(ThemeListActivity.class, new Intent().putExtra("key_group", "new").putExtra("key_title", "New"));
		final GridView grid = grid(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		grid.setSelection(19);
		waitFor(() -> grid.getAdapter().getCount() == 24);

		grid.performItemClick(grid, 21, 21);
		Intent viewer = shadowOf(list).getNextStartedActivity();
		ThemeViewerActivity activity = open(ThemeViewerActivity.class, viewer);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_viewer_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(activity.theme.name, ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	public void viewerLikeReachesTheServerAndTheFavouritesFollow() throws Exception {
		ThemeListActivity list = open(ThemeListActivity.class, new Intent().putExtra("key_group", "trending"));
		final GridView grid = grid(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		grid.performItemClick(grid, 0, 0);
		ThemeViewerActivity viewer = open(ThemeViewerActivity.class, shadowOf(list).getNextStartedActivity());

		viewer.findViewById(R.id.theme_viewer_overflow_IV).performClick();
		ListView menu = (ListView) viewer.overflowPopup.getContentView().findViewById(R.id.category_overflow_popup_root);
		menu.performItemClick(menu, 3, 3);
		waitFor(() -> ShadowToast.showedToast(viewer.getString(R.string.added_to_fav)));

		ThemeListActivity favourites = open(ThemeListActivity.class, new Intent().putExtra("key_group", "favorites"));
		final GridView favGrid = grid(favourites);
		waitFor(() -> favGrid.getAdapter().getCount() == 1);
		assertEquals(viewer.theme.themeId, ((ThemeListAdapter) favGrid.getAdapter()).getThemeAt(0).themeId);
	}

	/**
	 * From the launcher's menu (Themes): a theme downloaded in the viewer, with progress, is applied at once and the
	 * home screen shows its pages, icons and widgets, configured from the theme, and the theme's picture behind the
	 * pages that its package has none for; a second theme replaces them.
	 */
	@Test
	@Config(shadows = NewIdAppWidgetHost.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void themeDownloadedFromTheLauncherMenuIsAppliedToTheHomeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putInt("themer_tut_state", 2).commit();
		ThemeApplyTest.bindConfigurators(app);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setClassName(app, Launcher.class.getName())).setup().get();

		downloadAndApply(launcher, "forest", true);
		List<Integer> widgets = new ArrayList<Integer>();
		assertEquals("[[Browser, ClockWidgetProvider, Phone], [CalWidgetProvider, Camera], [MCSWidgetProvider_1_1, Settings], [Messages]]",
				homeScreen(launcher, widgets));
		// the clock and the superwidget got the theme's settings
		for (File f : new File[] { new File(WidgetStorage.dirFor(widgets.get(0)), "prop.json"), ThemeFiles.getInUseThemeFile(app, widgets.get(2)) })
			assertTrue(f.getPath(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("\"Forest\""));
		// its package has a picture for the first of its four pages; the theme's own, fetched after the apply, shows behind the last
		WallpaperTest.assertShows(launcher, 3, 0xff862e94);

		// without the tutorial's state, a theme applied before means no question about the shortcuts
		app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putInt("themer_tut_state", 0).commit();
		downloadAndApply(launcher, "neon-city", false);
		widgets.clear();
		assertEquals("[[ClockWidgetProvider, Maps], [Phone, QualevikWidgetProvider], [Camera]]", homeScreen(launcher, widgets));
		assertEquals("Neon City", RootProvider.getInstance(app).getWidgetInstance(widgets.get(1)).getModule(0).getRenderText());
		ThemeListActivity mine = open(ThemeListActivity.class, new Intent().putExtra("key_group", "downloaded"));
		waitFor(() -> grid(mine).getAdapter().getCount() == 2);
	}

	/** As on Android, each widget id that the launcher allocates is a new one. */
	@Implements(AppWidgetHost.class)
	public static class NewIdAppWidgetHost extends ShadowAppWidgetHost {
		private int next = 100;

		@Implementation
		protected int allocateAppWidgetId() {
			return next++;
		}
	}

	/** Opens the store from the launcher's menu, downloads the theme in its viewer and lets the launcher apply it through LoadingActivity. */
	private static void downloadAndApply(Launcher launcher, String themeId, boolean asksToImport) throws Exception {
		assertTrue(launcher.getWorkspace().getChildAt(0).performLongClick());
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(null, 0, 0); // Themes
		Intent storeIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
		ThemerSlideOutMenuActivity store = Robolectric.buildActivity(ThemerSlideOutMenuActivity.class, storeIntent).setup().get();
		waitFor(() -> { // the store's grid is drawn
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			return grid(store) != null && grid(store).getChildCount() > 0;
		});
		int position = 0;
		while (!themeId.equals(((PagedThemeStoreAdapter) grid(store).getAdapter()).getTheme(position).themeId)) position++;
		grid(store).performItemClick(grid(store), position, position);
		Intent viewerIntent = shadowOf(store).getNextStartedActivityForResult().intent;
		final ThemeViewerActivity viewer = open(ThemeViewerActivity.class, viewerIntent);
		viewer.findViewById(R.id.theme_viewer_applyB).performClick();
		ShadowLooper.idleMainLooper();
		if (asksToImport)
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick(); // import my icons: no
		final ProgressDialog progress = viewer.progressDialog;
		waitFor(() -> viewer.isFinishing());
		assertEquals(100, progress.getProgress());

		shadowOf(store).receiveResult(viewerIntent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		shadowOf(launcher).receiveResult(storeIntent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
		Robolectric.buildActivity(LoadingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
		ThemeApplyTest.runBackupService(RuntimeEnvironment.getApplication());
		assertEquals(themeId, PrefsNames.getPrefs().getString("current_theme", ""));
	}

	/** Per page of the home screen: its widgets' providers and its icons' titles, sorted; the widgets' ids go into widgetIds. */
	private static String homeScreen(Launcher launcher, List<Integer> widgetIds) {
		List<List<String>> pages = new ArrayList<List<String>>();
		for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
			List<String> page = new ArrayList<String>();
			ViewGroup cells = (ViewGroup) launcher.getWorkspace().getChildAt(i);
			for (int c = 0; c < cells.getChildCount(); c++) {
				View v = cells.getChildAt(c);
				if (v instanceof AppWidgetHostView) {
					widgetIds.add(((AppWidgetHostView) v).getAppWidgetId());
					page.add(((AppWidgetHostView) v).getAppWidgetInfo().provider.getShortClassName().replaceAll(".*\\.", ""));
				} else {
					page.add(((TextView) v).getText().toString());
				}
			}
			Collections.sort(page);
			pages.add(page);
		}
		return pages.toString();
	}

	@Test
	public void slideOutMenuOpensTheStoreGridAndItsFavourites() throws Exception {
		ThemerSlideOutMenuActivity store = open(ThemerSlideOutMenuActivity.class, new Intent());
		waitFor(() -> grid(store) != null && grid(store).getAdapter() != null && grid(store).getAdapter().getCount() == 20);
		PagedThemeStoreAdapter adapter = (PagedThemeStoreAdapter) grid(store).getAdapter();
		ThemeList shown = adapter.themeList;
		adapter.refresh(); // swipe down to refresh
		// the page arrives on the loading thread, but the grid's list changes only when the main thread takes it
		for (int i = 0; i < 100 && adapter.themeList == shown; i++)
			Thread.sleep(20);
		assertSame(shown, adapter.themeList);
		waitFor(() -> adapter.themeList != shown && adapter.getCount() == 20);
		store.findViewById(R.id.slidingmenu_favorites).performClick();
		waitFor(() -> "FAVORITES".equals(((TextView) store.findViewById(R.id.actionbar_title)).getText().toString().toUpperCase()));
	}

	@Test
	public void withTheServerDownTheOfflineAndTimeoutMessagesShow() throws Exception {
		server.close();
		final ThemeListActivity list = open(ThemeListActivity.class, new Intent().putExtra("key_group", "new"));
		waitFor(() -> ShadowToast.showedToast(list.getString(R.string.offline_message)));

		final ThemeStorefrontActivity store = open(ThemeStorefrontActivity.class, new Intent());
		waitFor(() -> ShadowToast.showedToast(store.getString(R.string.timeout_message)));
	}
}
