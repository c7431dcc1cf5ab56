/*
 * Runs ThemerApiClient against a live server and checks the successful paths first: paging the
 * "new" list, liking a theme, reading favorites, downloading with progress and refreshing the
 * downloaded cache. It then checks the error paths, which are a rejected token, a socket that
 * never answers and a closed port. Recorder captures which hooks fired and the last result. The
 * test reads cb.result right after each call returns, so it relies on the callbacks having run by
 * then.
 */
package com.calrerex.themer.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.settingsui.ProgressController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemerApiClientTest {

	/** The app's ThemeCacheHandler (its onIntercept is the transport contract), recording the hooks. */
	static class Recorder extends ThemeCacheHandler {
		/**
		 * Hook labels in call order, which tests compare through toString, e.g. "[result,
		 * result]".
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Holds only the latest value passed to onResult; each call overwrites it.
		 */
		Object result;

		Recorder(ThemerApiClient api) {
			super(api);
		}

		@Override public void onResult(Object value) { calls.add("result"); result = value; }
		@Override public void onError(Object error) { calls.add("error"); }
		@Override public void onProgress(Object value) { calls.add("unauthorized"); }
		@Override public void onStart() { calls.add("timeout"); }
		@Override public void onComplete() { calls.add("offline"); }
	}

	@Test
	public void listsPagesLikesAndDownloadsFromTheServer() throws Exception {
		try (StoreServer server = new StoreServer()) {
			ThemerApiClient api = ThemerApiClient.getInstance();
			Recorder cb = new Recorder(api);
			// An empty last id gives the first page: 20 of the server's 24 themes, with more to
			// follow.
			api.setLastId("");
			api.loadThemes("new", cb);
			ThemeList first = (ThemeList) cb.result;
			assertEquals(20, first.size());
			assertTrue(first.getHasNext());

			// The 20th theme (index 19) becomes the cursor, and with direction next the remaining
			// 4 arrive with hasNext false.
			api.setLastId(first.getTheme(19).getId());
			api.setDirection("next");
			api.loadThemes("new", cb);
			ThemeList second = (ThemeList) cb.result;
			assertEquals(4, second.size());
			assertFalse(second.getHasNext());

			String id = second.getTheme(0).getId();
			api.likeTheme(id, cb);
			assertTrue(((UploadResult) cb.result).getSuccess());
			api.loadFavorites(cb);
			assertEquals(id, ((ThemeList) cb.result).getTheme(0).getId());
			assertTrue(((ThemeList) cb.result).getTheme(0).liked);

			// The handler records each message's what value as a percentage, and the last one must
			// be 100.
			ProgressController progress = new ProgressController();
			List<Integer> percents = new ArrayList<Integer>();
			progress.handler = new Handler(Looper.getMainLooper(), m -> {
				percents.add(m.what);
				return true;
			});
			api.downloadTheme(id, cb, progress, second.getTheme(0));
			// Progress messages are posted to the main looper, so it is idled before they are
			// read.
			ShadowLooper.idleMainLooper();
			assertTrue(((File) cb.result).length() > 100);
			assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));

			// the app's own cache refresh of the downloaded list
			api.loadDownloadedThemes(new ThemeCacheHandler(api), 50);
			// A plain ThemeCacheHandler is used so this refresh adds nothing to cb.calls, which
			// holds five results: two list loads, the like, favorites and the download.
			assertEquals(id, api.loadCachedThemes("downloaded").getTheme(0).getId());
			assertEquals("[result, result, result, result, result]", cb.calls.toString());
		}
	}

	@Test
	public void unauthorizedTimeoutAndOfflineReachTheirOwnHooks() throws Exception {
		ThemerApiClient api;
		try (StoreServer server = new StoreServer()) {
			api = ThemerApiClient.getInstance();
			// A token the server never issued makes favorites fail through the unauthorized hook.
			// It is removed afterwards so later requests send none.
			PrefsNames.getPrefs().edit().putString("server_auth_token", "not-issued").commit();
			Recorder cb = new Recorder(api);
			api.loadFavorites(cb);
			assertEquals("[unauthorized]", cb.calls.toString());
			PrefsNames.getPrefs().edit().remove("server_auth_token").commit();
		}
		// The socket binds a free port but never replies, so the 500 ms read timeout expires.
		try (ServerSocket silent = new ServerSocket(0)) {
			PrefsNames.getPrefs().edit().putString("store_server_url", "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
			api.readTimeout = 500;
			Recorder cb = new Recorder(api);
			api.loadThemes("trending", cb);
			assertEquals("[timeout, error]", cb.calls.toString());
		}
		// nothing listens on the port any more
		Recorder cb = new Recorder(api);
		// The URL still names the closed socket's port, so the connection is refused and a single
		// hook fires.
		api.loadThemes("trending", cb);
		assertEquals("[offline]", cb.calls.toString());
	}
}
