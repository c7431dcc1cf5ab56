/*
 * Starts ThemeListActivity for a tag-list section's more button, choosing from the query which
 * extras describe the list.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final String group;
    final String query;
    final String title;


    GroupClickListener(HomeFragment fragment, String query, String group, String title){
        this.fragment = fragment;
        this.query = query;
        this.group = group;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(fragment.getActivity(), ThemeListActivity.class);
        // A query of "all", in any case, passes the group itself, so group "top" gives key_group
        // "top"; any other query lists under "categories" with that query in key_query.
        if ("all".equalsIgnoreCase(query)) {
            intent.putExtra("key_group", group);
        } else {
            intent.putExtra("key_group", "categories");
            intent.putExtra("key_query", query);
        }
        intent.putExtra("key_title", title);
        fragment.startActivityForResult(intent, 1);
    }
}
