/*
 * Opens the theme viewer at the tapped grid position, passing the group and the grid's themes as
 * JSON strings.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeBrowserFragment fragment;

    ThemeItemClickListener(ThemeBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Favorites and downloaded themes are on the device, so they open from "local", and every
        // other group opens from "store".
        String source = fragment.group.equals("favorites")
                || fragment.group.equals("downloaded") ? "local" : "store";
        Intent myIntent = new Intent().setClass(fragment.getActivity(), ThemeViewerActivity.class);
        myIntent.putExtra("position", position);
        myIntent.putExtra("source", source);
        myIntent.putExtra("group", fragment.group);
        // The whole loaded list is passed, so the viewer can page through it starting from
        // position.
        myIntent.putExtra("themes", fragment.adapter.themes.toJsonStrings());
        // Started from the activity, so the result reaches the host activity's onActivityResult
        // and not this fragment's.
        fragment.getActivity().startActivityForResult(myIntent, 0);
    }
}
