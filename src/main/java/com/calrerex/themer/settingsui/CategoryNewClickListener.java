/*
 * Handles a tap on the "Newest" row of the category overflow popup by closing the popup if it is
 * showing and then switching the content to the newest-themes store list.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class CategoryNewClickListener implements View.OnClickListener {

    final CategoryOverflowAdapter adapter;

    CategoryNewClickListener(CategoryOverflowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.overflowPopup != null && adapter.fragment.overflowPopup.isShowing()) {
            adapter.fragment.overflowPopup.dismiss();
        }
        adapter.openNewThemes();
    }
}
