/*
 * Pre-fills the API client's theme cache for each listed category, once sorted by "new" and once
 * by "trending". For each pair it reads the cache first and requests the first page of 20 themes
 * only when nothing is cached. The ThemeCacheCallback on that request then stores the result under
 * the same key.
 */
package com.calrerex.themer.settingsui;

import android.util.Log;

import com.calrerex.themer.webapi.ThemeList;
import com.calrerex.themer.webapi.ThemerApiClient;

public class ThemePrecacheTask implements Runnable {

    static final String TAG = ThemePrecacheTask.class.getSimpleName();

    ThemerApiClient webApi;

    /**
     * These are server category queries; "UI" is the query behind the popup's "OS Inspired" label.
     */
    private final String[] categories = { "all", "Cars", "Colorful", "Dark", "Games", "Holidays",
            "Light", "Minimal", "Nature", "UI", "Places", "Productivity", "Sports", "Sci-Fi" };

    @Override
    public void run() {
        try {
            Log.d(TAG, "Pre-caching themes");
            for (int x = 0; x < categories.length; x++) {
                String category = categories[x];
                cacheThemes("categories", category, "new");
                cacheThemes("categories", category, "trending");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while pre-caching themes", e);
        }
    }

    private void cacheThemes(String category, String query, String sort) {
        webApi = ThemerApiClient.getInstance();

        ThemeList themes = null;
        if (query != null && !query.isEmpty()) {
            // For example, ("categories", "Cars", "new") reads the key "categories_new_Cars",
            // which is the same key ThemeCacheCallback writes for this request.
            themes = webApi.loadCachedThemes(category + "_" + sort + "_" + query);
        } else {
            themes = webApi.loadCachedThemes(category + "_" + sort);
        }
        if (themes.size() == 0) {
            webApi.setLastId("");
            webApi.loadThemesByGroup(query, sort, 0, 20, new ThemeCacheCallback(this, category,
                    query, sort));
        } else {
            Log.d(TAG, "themes already cached for: " + category + ":" + query);
        }
    }
}
