/*
 * Receives the result of one pre-cache request made by ThemePrecacheTask and stores the returned
 * ThemeList in the API client's cache. The cache key is built from its query, sort and category.
 * Failures are only logged. onIntercept decides from the HTTP response whether the request counts
 * as a success and sends failures to the matching logging methods.
 */
package com.calrerex.themer.settingsui;

import android.util.Log;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemeList;

class ThemeCacheCallback implements ApiCallback {

    final ThemePrecacheTask task;

    private String query;
    private String category;
    private String sort;

    ThemeCacheCallback(ThemePrecacheTask task, String query, String category, String sort) {
        this.task = task;
        this.query = query;
        this.category = category;
        this.sort = sort;
    }

    @Override
    public void onResult(Object result) {
        Log.d(ThemePrecacheTask.TAG, "Caching themes for: " + query + ":" + category + ":" + sort);
        ThemeList themes = (ThemeList) result;
        // For example, query "categories", sort "new" and category "Cars" give the key
        // "categories_new_Cars"; with a null or empty category the key is "categories_new".
        if (category != null && !category.isEmpty()) {
            task.webApi.cacheThemes(themes, query + "_" + sort + "_" + category);
        } else {
            task.webApi.cacheThemes(themes, query + "_" + sort);
        }
    }

    @Override
    public void onError(Object result) {
        Log.d(ThemePrecacheTask.TAG, "Not able to preload themes request failure");
    }

    @Override
    public void onProgress(Object result) {
        // unauthorized response
        Log.d(ThemePrecacheTask.TAG, "Not able to preload themes request unauthorized");
    }

    /**
     * Returns true only for a 200 response. A 401 or 403 goes to onProgress and any other status
     * goes to onError. For a caught HttpRequestException, an "authentication challenge" message
     * also goes to onProgress and a socket timeout goes to onStart, and onError is then called in
     * every case.
     */
    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
        boolean rv = false;
        try {
            int statusCode = response.code();

            if ((response != null) && statusCode == 200) {
                rv = true;
            }

            if (statusCode == 401 || statusCode == 403) {
                onProgress(null);
            } else {
                if (!rv) {
                    onError(null);
                }
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String msg = e.getMessage();
            if (msg.contains("authentication challenge")) {
                onProgress(null);
            } else if (msg.toLowerCase().contains("sockettimeout")) {
                onStart();
            }
            onError(null);
        }
        return rv;

    }

    @Override
    public void onStart() {
        Log.d(ThemePrecacheTask.TAG, "Not able to preload themes request timed out");
    }

    @Override
    public void onComplete() {
        Log.d(ThemePrecacheTask.TAG, "Not able to preload themes request timed out");
    }
}
