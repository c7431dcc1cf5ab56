/*
 * Loads the next page of a store grid when the user scrolls to its end, for every group except
 * search and category lists. It marks the fragment as loading and points the API client at the
 * last theme's id with direction "next". It then asks the adapter to load more.
 */
package com.calrerex.themer.settingsui;

import android.widget.AbsListView;

import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeStoreScrollListener implements AbsListView.OnScrollListener {

    final ThemeStoreFragment fragment;

    ThemeStoreScrollListener(ThemeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // With 20 items, 14 as the first visible item and 6 visible, the sum reaches the end and a
        // page is loaded. The firstVisibleItem > 0 check skips grids that fit on screen without
        // scrolling.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && !fragment.loading
                && fragment.hasMore && !fragment.group.equals("search_themes")
                && !fragment.group.equals("categories")
                && firstVisibleItem > 0) {
            fragment.loading = true;
            ThemerApiClient webApi = ThemerApiClient.getInstance();
            webApi.setLastId(fragment.adapter.getTheme(fragment.adapter.getCount() - 1).themeId);
            webApi.setDirection("next");
            fragment.adapter.loadMore();
        }
    }

}
