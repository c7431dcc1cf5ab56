/*
 * Supplies the pages of the theme list screen from the activity's group and query. An exported
 * group gets an ExportedThemesFragment with no arguments. Any other group gets a
 * ThemeBrowserFragment that is told which sort, query and group to load.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ThemeListPagerAdapter extends FragmentPagerAdapter {  
    final ThemeListActivity activity;
    private final String[] titles = {"New", "Trending"};
    
    public ThemeListPagerAdapter(ThemeListActivity activity, FragmentManager fm) {
        super(fm);  
        this.activity = activity;
    }  

    @Override
    public Fragment getItem(int pos)
    {
        String sort = "new"; // we default to new, so ensure our query is
                                // sorted that way too.
        Fragment f = null;

        if ("exported".equalsIgnoreCase(activity.group)) {
            f = new ExportedThemesFragment();
        } else {
            f = new ThemeBrowserFragment();

            Bundle b = new Bundle();

            // Position 0 sorts by "new" and position 1 by "trending"; any other position keeps the
            // "new" default.
            switch (pos) {
                case 0:
                    sort = "new";
                    break;
                case 1:
                    sort = "trending";
                    break;
                default:
                    break;
            }
            b.putString("key_category_sort", sort);
            b.putString("key_category_query", activity.query);
            b.putString("key_group", activity.group);

            f.setArguments(b);
        }
        return f;
    }  

    @Override
    public int getCount()
    {
        // With tabs hidden, only the first page exists, and it is sorted by "new".
        return activity.shouldShowTabs() ? titles.length : 1;  
    }  

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The position must be below the titles length of 2, or the lookup throws.
        return titles[position];
    }  
}
