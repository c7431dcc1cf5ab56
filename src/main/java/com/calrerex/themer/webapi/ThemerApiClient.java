package com.calrerex.themer.webapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.settingsui.ProgressController;
import com.calrerex.themer.storage.StorageDirs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The theme store's web API. Each call runs on the calling (worker) thread: when the store can't
 * be reached at all the callback gets onComplete (offline); otherwise the callback's onIntercept
 * sees the response (only 200 goes on; 401/403 and timeouts have their own hooks) and then
 * onResult gets the parsed body. The server's address is the preference "store_server_url"
 * (default: the string resource of the same name); images come from its "cdn/" folder.
 */
public class ThemerApiClient {
	public static final String LOG_TAG = "ThemerAPI";
	public static ThemerApiClient instance;

	private static final String CACHE_PREFS = "com.calrerex.themer.prefs.theme_store_cache";

	int connectTimeout = 5000;
	int readTimeout = 15000;

	private final Context context;
	private final Map<String, ThemeList> groups = new HashMap<String, ThemeList>();
	private String lastId = "";
	private String direction = "";

	private ThemerApiClient(Context context) {
		this.context = context;
	}

	public static synchronized ThemerApiClient getInstance() {
		if (instance == null) {
			instance = new ThemerApiClient(LauncherApplication.getContext());
		}
		return instance;
	}

	// ---- settings and local state

	public boolean isEnabled() {
		return getBaseUrl().length() > 0;
	}

	public String getBaseUrl() {
		String url = PrefsNames.getPrefs().getString("store_server_url", context.getString(R.string.store_server_url));
		return url.endsWith("/") || url.length() == 0 ? url : url + "/";
	}

	public String getCdnUrl() {
		return getBaseUrl() + "cdn/";
	}

	public String getIconBaseUrl() {
		return getCdnUrl();
	}

	public String getTransitoryBitmaps() {
		return getCdnUrl();
	}

	public String getAssetsUrl() {
		return getCdnUrl() + "assets/";
	}

	public String getHomePageUrl() {
		return getBaseUrl() + "theme_store_home_page.json";
	}

	public int getScreenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public boolean isLoggedIn() {
		return PrefsNames.getPrefs().getString("server_auth_token", null) != null;
	}

	/** The logged-out path: the stored token is no longer accepted. */
	public void reset() {
		PrefsNames.getPrefs().edit().remove("server_auth_token").remove("server_auth_user").commit();
	}

	/** Drops the in-memory lists and the paging state. */
	public void release() {
		synchronized (groups) {
			groups.clear();
		}
		lastId = "";
		direction = "";
	}

	public void setLastId(String lastId) {
		this.lastId = lastId == null ? "" : lastId;
	}

	public void setDirection(String direction) {
		this.direction = direction == null ? "" : direction;
	}

	public ThemeList getThemes(String group) {
		synchronized (groups) {
			ThemeList list = groups.get(group);
			return list != null ? list : loadCachedThemes(group);
		}
	}

	private SharedPreferences cachePrefs() {
		return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
	}

	public void cacheThemes(ThemeList themes, String key) {
		synchronized (groups) {
			groups.put(key, themes);
		}
		cachePrefs().edit().putString(key, new JSONArray(themes.toJsonStrings()).toString()).commit();
	}

	public ThemeList loadCachedThemes(String key) {
		ThemeList list = new ThemeList();
		String json = cachePrefs().getString(key, null);
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				ArrayList<String> strings = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					strings.add(array.getString(i));
				}
				list.fromJsonStrings(strings);
			} catch (JSONException e) {
				Logger.logError(LOG_TAG, "bad theme cache " + key, e);
			}
		}
		return list;
	}

	public void clearCachedThemes(String key) {
		synchronized (groups) {
			groups.remove(key);
		}
		cachePrefs().edit().remove(key).commit();
	}

	/** Refreshes the cached "downloaded" list from the server on a worker thread. */
	public void cacheDownloadedThemes() {
		new Thread(new CacheRunnable(this, new ThemeCacheHandler(this))).start();
	}

	// ---- theme lists

	public void loadThemes(String group, ApiCallback cb) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("themes"), true, "group", group,
				"last_id", lastId, "direction", direction, "device_id", deviceId()), cb, ThemeList.class);
		keep(group, list);
	}

	public void loadThemesByGroup(String tag, String sort, int page, int limit, ApiCallback cb) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("themes"), true, "tag", tag, "sort", sort,
				"page", page, "limit", limit, "device_id", deviceId()), cb, ThemeList.class);
		keep(tag + "_" + sort, list);
	}

	public void loadThemesByCategory(String category, ApiCallback cb) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("themes"), true, "tag", category,
				"device_id", deviceId()), cb, ThemeList.class);
		keep("categories", list);
	}

	public void searchThemesByTag(String tag, ApiCallback cb) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("themes/search"), true, "tag", tag,
				"device_id", deviceId()), cb, ThemeList.class);
		keep("search_themes", list);
	}

	public void loadFavorites(ApiCallback cb) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("favorites"), true, "device_id", deviceId()),
				cb, ThemeList.class);
		keep("favorites", list);
	}

	public void loadMyThemes(ApiCallback cb) {
		loadDownloadedThemes(cb, 0);
	}

	public void loadDownloadedThemes(ApiCallback cb, int limit) {
		ThemeList list = (ThemeList) call(HttpRequest.get(url("downloaded"), true, "device_id", deviceId(),
				"limit", limit), cb, ThemeList.class);
		keep("downloaded", list);
	}

	/** Synchronous; null when the search could not be made. */
	public SearchResponse searchThemes(String query) {
		try {
			HttpRequest req = prepare(HttpRequest.get(url("search"), true, "q", query, "device_id", deviceId()));
			if (req.code() != 200) {
				return null;
			}
			return new Gson().fromJson(req.body(), SearchResponse.class);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG, "search failed", e);
			return null;
		}
	}

	/** The theme is kept at position 0 of the group "meta", where the viewer opens it. */
	public void loadThemeMeta(String themeId, ApiCallback cb) {
		Theme theme = (Theme) call(HttpRequest.get(url("themes/" + android.net.Uri.encode(themeId)), true,
				"device_id", deviceId()), cb, Theme.class);
		if (theme != null) {
			ThemeList meta = new ThemeList();
			meta.addTheme(theme);
			synchronized (groups) {
				groups.put("meta", meta);
			}
		}
	}

	// ---- likes, upvotes, downloads

	public void likeTheme(String themeId, ApiCallback cb) {
		call(HttpRequest.post(url("themes/" + android.net.Uri.encode(themeId) + "/like"), true, "device_id", deviceId()),
				cb, UploadResult.class);
	}

	/** Removes the like (used from the favourites list). */
	public void checkLikeStatus(String themeId, ApiCallback cb) {
		call(HttpRequest.post(url("themes/" + android.net.Uri.encode(themeId) + "/unlike"), true, "device_id", deviceId()),
				cb, UploadResult.class);
	}

	public void upvoteTheme(String themeId, ApiCallback cb) {
		call(HttpRequest.post(url("themes/" + android.net.Uri.encode(themeId) + "/upvote"), true, "device_id", deviceId()),
				cb, UploadResult.class);
	}

	/** Removes the theme from the downloaded list on the server. */
	public void getMyTheme(String themeId, ApiCallback cb) {
		call(HttpRequest.delete(url("downloaded/" + android.net.Uri.encode(themeId)), true, "device_id", deviceId()),
				cb, UploadResult.class);
	}

	/**
	 * Writes the theme package to the tmp download folder as <id>.zip, reporting 0..100 to the
	 * progress handler, and unpacks it there; stops when the download is cancelled. onResult gets the file.
	 */
	public void downloadTheme(String themeId, ApiCallback cb, ProgressController progress, Theme theme) {
		HttpRequest req = prepare(HttpRequest.get(url("themes/" + android.net.Uri.encode(themeId) + "/package.zip"), true,
				"device_id", deviceId()));
		if (!reachable(req, cb) || !cb.onIntercept(req)) {
			return;
		}
		File dest = new File(StorageDirs.getTmpDownloadDir(), themeId + ".zip");
		dest.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			long total = req.contentLength();
			in = req.stream();
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (progress != null && progress.cancelled) {
					out.close();
					out = null;
					dest.delete();
					return;
				}
				out.write(buf, 0, n);
				done += n;
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress != null && percent != lastPercent) {
					progress.handler.sendEmptyMessage(percent);
					lastPercent = percent;
				}
			}
			if (progress != null && lastPercent != 100) {
				progress.handler.sendEmptyMessage(100);
			}
		} catch (IOException | HttpRequest.HttpRequestException e) {
			Logger.logError(LOG_TAG, "theme download failed", e);
			dest.delete();
			cb.onError(e);
			return;
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException ignored) {
			}
		}
		// unpacked beside the package (data.themer ...), as ThemeImportRunnable does for a theme downloaded before
		com.calrerex.themer.backup.ZipUtils.unzipFile(dest.getParent(), dest.getName(), dest.getParent());
		cb.onResult(dest);
	}

	/** Fetches an image (a CDN path or a full URL) into dest; throws when it can't. */
	public void downloadWallpaper(String pathOrUrl, File dest) throws IOException {
		String url = pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://") ? pathOrUrl : getCdnUrl() + pathOrUrl;
		boolean ownServer = !url.equals(pathOrUrl) || (url.startsWith("https://") && url.startsWith(getBaseUrl()));
		try {
			HttpRequest req = ownServer ? prepare(HttpRequest.get(url))
					: HttpRequest.get(url).connectTimeout(connectTimeout).readTimeout(readTimeout);
			if (req.code() != 200) {
				throw new IOException("HTTP " + req.code() + " for " + url);
			}
			dest.getParentFile().mkdirs();
			req.receive(dest);
		} catch (HttpRequest.HttpRequestException e) {
			throw e.getCause();
		}
	}

	// ---- launcher reports

	public void sendDauPing(String deviceId, String country, ApiCallback cb) {
		call(HttpRequest.post(url("ping"), true, "device_id", deviceId, "country", country), cb, null);
	}

	public void sendSmartFolderPackages(String[] packages, String deviceId, String deviceInfo, ApiCallback cb) {
		JSONObject body = new JSONObject();
		try {
			body.put("device_id", deviceId);
			body.put("device_info", deviceInfo);
			JSONArray list = new JSONArray();
			for (String p : packages) {
				list.put(p);
			}
			body.put("packages", list);
		} catch (JSONException e) {
			cb.onError(e);
			return;
		}
		HttpRequest req = prepare(HttpRequest.post(url("categorize"))).contentType(HttpRequest.CONTENT_TYPE_JSON);
		if (!networkUp(cb)) {
			return;
		}
		try {
			req.send(body.toString());
		} catch (HttpRequest.HttpRequestException e) {
			if (unreachable(e.getCause())) {
				cb.onComplete();
			} else {
				cb.onError(e);
			}
			return;
		}
		if (cb.onIntercept(req)) {
			cb.onResult(req.body());
		}
	}

	public void loadSponsoredFolders(ApiCallback cb, Object unused) {
		call(HttpRequest.get(url("sponsored")), cb, String.class);
	}

	// ---- account and licence code (each onResult gets an AuthResponse)

	public void login(String email, String password, ApiCallback cb) {
		call(HttpRequest.post(url("auth/login"), true, "email", email, "password", password), cb, AuthResponse.class);
	}

	public void createAccount(String email, String username, String password, String confirmation, ApiCallback cb) {
		call(HttpRequest.post(url("auth/register"), true, "email", email, "username", username, "password", password,
				"password_confirmation", confirmation), cb, AuthResponse.class);
	}

	public void forgotPassword(String email, ApiCallback cb) {
		call(HttpRequest.post(url("auth/forgot"), true, "email", email), cb, AuthResponse.class);
	}

	/** For the logged-in user (the stored token). */
	public void changePassword(String password, String confirmation, ApiCallback cb) {
		call(HttpRequest.post(url("auth/password"), true, "password", password, "password_confirmation", confirmation),
				cb, AuthResponse.class);
	}

	public void validateCode(String code, String androidId, ApiCallback cb) {
		call(HttpRequest.post(url("validate"), true, "code", code, "device_id", androidId), cb, AuthResponse.class);
	}

	// ---- transport

	private String url(String path) {
		return getBaseUrl() + path;
	}

	private String deviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "unknown";
	}

	private HttpRequest prepare(HttpRequest req) {
		req.connectTimeout(connectTimeout).readTimeout(readTimeout);
		String token = PrefsNames.getPrefs().getString("server_auth_token", null);
		if (token != null) {
			req.authorization("Token " + token);
		}
		return req;
	}

	/**
	 * False (after onComplete) when there is no network or the store can't be connected to.
	 * Other failures are left to onIntercept, which sees them again through code().
	 */
	private boolean reachable(HttpRequest req, ApiCallback cb) {
		if (!networkUp(cb)) {
			return false;
		}
		try {
			req.getConnection().connect();
		} catch (IOException | HttpRequest.HttpRequestException e) {
			if (unreachable(e instanceof HttpRequest.HttpRequestException ? e.getCause() : e)) {
				cb.onComplete();
				return false;
			}
			// anything else is reported through onIntercept
		}
		return true;
	}

	private boolean networkUp(ApiCallback cb) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			cb.onComplete();
			return false;
		}
		return true;
	}

	private static boolean unreachable(Throwable e) {
		return e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NoRouteToHostException;
	}

	/** Runs the request; returns the parsed body handed to onResult, or null. */
	private Object call(HttpRequest req, ApiCallback cb, Class<?> type) {
		prepare(req);
		if (!reachable(req, cb) || !cb.onIntercept(req)) {
			return null;
		}
		Object result;
		try {
			String body = req.body();
			result = type == null ? body : type == String.class ? body : new Gson().fromJson(body, type);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG, "bad response from " + req.url(), e);
			cb.onError(e);
			return null;
		}
		cb.onResult(result);
		return result;
	}

	private void keep(String group, ThemeList list) {
		if (list != null) {
			synchronized (groups) {
				groups.put(group, list);
			}
		}
	}
}
