/*
 * Handles a tap on the "Trending" row of the category overflow popup by closing the popup when it
 * is showing and then opening the trending-themes store list.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class CategoryTrendingClickListener implements View.OnClickListener {

    final CategoryOverflowAdapter adapter;

    CategoryTrendingClickListener(CategoryOverflowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.overflowPopup != null && adapter.fragment.overflowPopup.isShowing()) {
            adapter.fragment.overflowPopup.dismiss();
        }
        adapter.openTrendingThemes();
    }
}
