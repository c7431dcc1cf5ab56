/*
 * Opens the theme list for the tapped category, passing that category's group, query and title as
 * extras.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoriesFragment fragment;

    CategoryItemClickListener(CategoriesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent().setClass(fragment.getActivity(), ThemeListActivity.class);
        // Reads the category through fragment.adapter, so the adapter must already be set.
        i.putExtra("key_group", fragment.adapter.getItem(position).group);
        i.putExtra("key_query", fragment.adapter.getItem(position).query);
        i.putExtra("key_title", fragment.adapter.getItem(position).title);
        // Started from the fragment with request code 1.
        fragment.startActivityForResult(i, 1);
    }
}
