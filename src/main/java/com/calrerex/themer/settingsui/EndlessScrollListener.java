/*
 * Loads the next page of a theme grid when the user scrolls to its end. Pages hold 20 items, and
 * the fragment's isLoading and hasMore flags gate the request.
 */
package com.calrerex.themer.settingsui;

import android.widget.AbsListView;

import com.calrerex.themer.webapi.ThemerApiClient;

class EndlessScrollListener implements AbsListView.OnScrollListener {
    final ThemeBrowserFragment fragment;

    EndlessScrollListener(ThemeBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires only at the very bottom of a scrolled grid whose size is a whole number of pages.
        // A short final page (for example 37 items) stops further loading, and firstVisibleItem >
        // 0 keeps a grid that fits on screen from loading.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount % 20 == 0
                && !fragment.isLoading && fragment.hasMore
                && !fragment.group.equals("search_themes") && firstVisibleItem > 0) {
            // Set before the request so repeated scroll callbacks during the load cannot start a
            // second one.
            fragment.isLoading = true;

            ThemerApiClient client = ThemerApiClient.getInstance();
            // Paging continues after the last loaded theme. With 40 items, for example, loadMore
            // is passed 40 / 20 = 2.
            client.setLastId(fragment.adapter.getThemeAt(fragment.adapter.getCount() - 1).themeId);
            client.setDirection("next");
            fragment.adapter.loadMore(totalItemCount / 20);
        }
    }
}
