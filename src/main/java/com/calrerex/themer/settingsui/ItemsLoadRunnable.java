/*
 * Runs on the worker thread that ThemeStoreAdapter starts, and fills the adapter's store from the
 * client's cache or else from the network. Cached themes go straight to the adapter's handler,
 * while requests call back into the adapter's onResult.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ThemeList;

/**
 * Uses the cached themes if there are any, otherwise requests them from the API.
 */
class ItemsLoadRunnable implements Runnable {
    final ThemeStoreAdapter owner;

    ItemsLoadRunnable(ThemeStoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThemeList themes = null;

        if (owner.categoryPrefix.isEmpty()) {
            themes = owner.parentFragment.apiClient.loadCachedThemes(owner.query);
        } else {
            // This key must match the one onResult writes; for example, query "dark" with sort
            // "new" gives "categories_dark_new".
            themes = owner.parentFragment.apiClient.loadCachedThemes(owner.categoryPrefix + "_" + owner.query + "_" + owner.sortOrder);
        }

        // A null or empty cache counts as a miss and triggers a request.
        if (themes != null && themes.size() != 0) {
            owner.store.addAll(themes);
            owner.handler.sendEmptyMessage(0);
        } else {
            if (owner.categoryPrefix.isEmpty()) {
                owner.parentFragment.apiClient.loadThemes(owner.query, owner);
            } else {
                owner.parentFragment.apiClient.loadThemesByGroup(owner.sortOrder, owner.query, 0, 20, owner);
            }
        }
    }
}
