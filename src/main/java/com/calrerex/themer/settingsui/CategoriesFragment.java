/*
 * Shows the fixed list of theme categories. Each tap opens a ThemeListActivity for the chosen
 * category, and each time the fragment's activity is created a screen view is sent to analytics.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;

public class CategoriesFragment extends ListFragment {

    CategoryAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The resource id 0 is never inflated because CategoryAdapter builds its own rows. The
        // click listener reads this field, so it must be set before the list can be tapped.
        adapter = new CategoryAdapter(this, getActivity(), 0);
        setListAdapter(adapter);

        ListView listView = getListView();
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        listView.setBackgroundColor(getResources().getColor(R.color.themer_background_1));
        // Padding values are raw pixels, not density-scaled units.
        listView.setPadding(15, 0, 15, 15);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);

        Tracker tracker = LauncherApplication.getAnalyticsTracker();
        tracker.setScreenName("CategoriesFragment");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }
}
