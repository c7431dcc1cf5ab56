/*
 * Body of the worker thread that openThemeViewer starts: it requests one theme's metadata, and the
 * callback turns the outcome into Handler messages.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeFetchTask implements Runnable {
    final HomeFragment fragment;
    final ThemerApiClient apiClient;
    final String themeId;
    final ApiCallback callback;

    ThemeFetchTask(HomeFragment fragment, ThemerApiClient apiClient, String themeId,
                   ApiCallback callback){
        this.fragment = fragment;
        this.apiClient = apiClient;
        this.themeId = themeId;
        this.callback = callback;

    }
    @Override
    public void run() {
        apiClient.loadThemeMeta(themeId, callback);
    }
}
