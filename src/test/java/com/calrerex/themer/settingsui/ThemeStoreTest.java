package com.calrerex.themer.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.StoreServer;
import com.calrerex.themer.webapi.ThemerApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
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

	static void waitFor(Callable<Boolean> condition) throws Exception {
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

	static GridView grid(Activity a) {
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
		assertEquals(2, pager.getAdapter().getCount());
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

	@Test
	public void downloadWritesThePackageWithProgressAndItShowsUnderDownloaded() throws Exception {
		ThemeListActivity list = open(ThemeListActivity.class, new Intent().putExtra("key_group", "new"));
		final GridView grid = grid(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		grid.performItemClick(grid, 2, 2);
		final ThemeViewerActivity viewer = open(ThemeViewerActivity.class, shadowOf(list).getNextStartedActivity());

		viewer.findViewById(R.id.theme_viewer_applyB).performClick();
		final ProgressDialog progress = viewer.progressDialog;
		waitFor(() -> viewer.isFinishing());
		assertEquals(100, progress.getProgress());
		assertTrue(new File(StorageDirs.getTmpDownloadDir(), viewer.theme.themeId + ".zip").length() > 100);
		assertEquals(viewer.theme.themeId, shadowOf(viewer).getResultIntent()
				.getStringExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_KEY_THEME_ID"));

		ThemeListActivity mine = open(ThemeListActivity.class, new Intent().putExtra("key_group", "downloaded"));
		final GridView mineGrid = grid(mine);
		waitFor(() -> mineGrid.getAdapter().getCount() == 1);
		assertEquals(viewer.theme.themeId, ((ThemeListAdapter) mineGrid.getAdapter()).getThemeAt(0).themeId);
	}

	@Test
	public void slideOutMenuOpensTheStoreGridAndItsFavourites() throws Exception {
		ThemerSlideOutMenuActivity store = open(ThemerSlideOutMenuActivity.class, new Intent());
		waitFor(() -> grid(store) != null && grid(store).getAdapter() != null && grid(store).getAdapter().getCount() == 20);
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
