/*
 * Acts on a picked search suggestion: a tag opens a theme list for that tag, and anything else is
 * loaded as a single theme.
 */
package com.calrerex.themer.settingsui;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.webapi.ListItem;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeBrowserActivity activity;

    SearchItemClickListener(ThemeBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search box is closed before navigating, which also hides the keyboard.
        activity.closeSearch();
        ListItem result = activity.searchAdapter.getServerResponseObject(position);
        // Type matching ignores case, so "Tag" and "TAG" also open a list.
        if (result.getType().toLowerCase().equals("tag")) {
            activity.openThemeList(result.getName());
        } else {
            activity.downloadTheme(result.getId());
        }
    }
}
