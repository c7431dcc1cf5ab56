/*
 * Opens the theme viewer for a home-screen ad section when its image is tapped, using that
 * section's theme id.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final Object item;

    CategoryClickListener(HomeFragment fragment, Object item){
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.openThemeViewer(((ThemeAdElement)item).themeId);
    }
}
