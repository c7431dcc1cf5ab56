/*
 * Body of the worker thread started by ThemeListAdapter.loadPage: it asks the API client for one
 * batch of themes, picking the request from the group, and results return through the callback,
 * which is that same adapter.
 */
package com.calrerex.themer.settingsui;

class LoadThemesTask implements Runnable {

    final ThemeListAdapter adapter;
    final ThemeListAdapter callback;
    final int page;

    LoadThemesTask(ThemeListAdapter adapter, ThemeListAdapter callback, int page) {
            this.adapter = adapter;
            this.callback = callback;
            this.page = page;
        }

    @Override
    public void run() {
        // A refresh clears the client's last id before loading; a load_more keeps it.
        if (adapter.loadMode.equals("update")) {
            adapter.apiClient.setLastId("");
        }

        if (callback.group.equals(
                "favorites")) {
            adapter.apiClient.loadFavorites(callback);
        } else if (callback.group.equals(
                "downloaded")) {
            adapter.apiClient.loadMyThemes(callback);
        } else if (callback.group.equals(
                "search_themes")) {
            adapter.apiClient.searchThemesByTag(
                    adapter.query, callback);
        } else if (callback.group.equals(
                "categories")) {
            // Only the categories request is paged: page is the offset given to loadPage, with 20
            // themes per page.
            adapter.apiClient.loadThemesByGroup(
                    adapter.query, adapter.fragment.sort, page, 20, callback);
        } else {
            adapter.apiClient.loadThemes(
                    callback.group, callback);
        }
    }
}
