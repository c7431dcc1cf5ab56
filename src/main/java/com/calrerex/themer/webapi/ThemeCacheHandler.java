/*
 * Callback that turns a downloaded-themes response into the local cache. onIntercept checks the
 * HTTP response and sends failures to handlers that only write an error log line: onProgress for
 * unauthorized, onStart for timeout and onError for the rest. onResult replaces the "downloaded"
 * cache with the received list.
 */
package com.calrerex.themer.webapi;

import android.util.Log;

import com.calrerex.themer.logging.Logger;

class ThemeCacheHandler implements ApiCallback {
    final ThemerApiClient api;

    ThemeCacheHandler(ThemerApiClient api) {
        this.api = api;
    }

    @Override
    public void onError(Object error) {
        Log.e("ThemerAPI", "failed to cache themes");
    }

    @Override
    public void onProgress(Object value) {
        Log.e("ThemerAPI", "failed to cache themes - unauthorized");
    }

    @Override
    public void onComplete() {
        Log.e("ThemerAPI", "failed to cache themes - offline");
    }

    @Override
    public void onStart() {
        Log.e("ThemerAPI", "failed to cache themes - timeout");
    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {
        boolean shouldCall = false;

        try {
            int status = response.code();
            // True only for status 200; any other code makes onIntercept return false.
            shouldCall = (response != null && status == 200);

            // send unauthorized callback
            if (status == 401 || status == 403) {
                // 401 and 403 get the unauthorized log instead of the generic onError one.
                onProgress(null);
                shouldCall = false;
            } else if (!shouldCall) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String exString = e.getMessage();

            // change to unauthorized if necessary
            if (exString.contains("authentication challenge")) {
                onProgress(null);
            }

            // change to timed out if necessary
            else if (exString.toLowerCase().contains("sockettimeout")) {
                onStart();
            }

            // Runs after either specific log, so those exceptions log two lines and others one,
            // and this branch always returns false.
            onError(null);

            shouldCall = false;
        }

        return shouldCall;
    }

    @Override
    public void onResult(Object value) {
        ThemeList list = (ThemeList) value;

        if (list != null && list.size() > 0) {
            Logger.logDebug(ThemerApiClient.LOG_TAG, "cacheDownloadedThemes got themes, size = " + list.size());

            // Clearing first makes the new list replace the cached set rather than add to it; an
            // empty or null list leaves the existing cache untouched.
            ThemerApiClient.instance.clearCachedThemes("downloaded");

            ThemerApiClient.instance.cacheThemes(list, "downloaded");
        } else {
            Logger.logDebug(ThemerApiClient.LOG_TAG, "cacheDownloadedThemes no themes, size = 0");
        }
    }
}
