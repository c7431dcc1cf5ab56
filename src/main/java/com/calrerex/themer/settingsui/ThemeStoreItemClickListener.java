/*
 * Opens ThemeViewerActivity for a tapped grid item and passes it the whole current list as JSON
 * strings, the tapped position and the group. The source is "local" for favorites or downloaded
 * themes and "store" otherwise. The activity starts it with request code 0, so the result returns
 * to the activity rather than to this fragment.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThemeStoreItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeStoreFragment fragment;

    ThemeStoreItemClickListener(ThemeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String source = "store";
        if (fragment.group.equals("favorites") || fragment.group.equals("downloaded")) {
            source = "local";
        }
        Intent intent = new Intent().setClass(fragment.getActivity(), ThemeViewerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("source", source);
        intent.putExtra("group", fragment.group);
        intent.putExtra("themes", fragment.adapter.themeList.toJsonStrings());
        fragment.getActivity().startActivityForResult(intent, 0);
    }
}
