/*
 * Opens ThemeViewerActivity at the tapped grid position and hands over every theme the section's
 * adapter currently holds.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.webapi.ThemeList;

class HomeThemeClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;
    final ThemeStoreAdapter adapter;
    final String group;


    HomeThemeClickListener(HomeFragment fragment, ThemeStoreAdapter adapter, String group){
        this.fragment = fragment;
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        ThemeList list = adapter.getStore();
        // Taps do nothing while the adapter's list is null or empty.
        if (list != null && list.size() != 0) {
            Intent intent = new Intent().setClass(fragment.getActivity(), ThemeViewerActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("source", "store");
            intent.putExtra("group", group);
            intent.putExtra("themes", list.toJsonStrings());
            // Started from the activity rather than the fragment, so the result with request code
            // 0 reaches the activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, 0);
        }
    }
}
