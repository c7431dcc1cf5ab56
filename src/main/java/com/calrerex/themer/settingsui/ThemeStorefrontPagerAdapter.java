/*
 * Supplies the four storefront tabs. Home and Categories get their own fragments with no
 * arguments. Favorites and History share ThemeBrowserFragment and differ only in the key_group
 * argument.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ThemeStorefrontPagerAdapter extends FragmentPagerAdapter {  
    final ThemeStorefrontActivity activity;
    private final String[] titles = {"Home", "Categories", "Favorites", "History"};
    
    public ThemeStorefrontPagerAdapter(ThemeStorefrontActivity activity, FragmentManager fm) {
        super(fm);  
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int pos)
    {
        // pos must be below titles.length, the count getCount reports, or this lookup throws.
        String category = titles[pos];
        
        Fragment f = new ThemeBrowserFragment();
        
        Bundle b = new Bundle();
        switch (pos) {
            // Favorites loads the favorites group and History loads the downloaded group.
            case 2: {
                b.putString("key_group", "favorites");
                break;
            }
            case 3: {
                b.putString("key_group", "downloaded");
                break;
            }
            // These cases return early, so no argument bundle is attached.
            case 0: {
                f = new HomeFragment();
                return f;
            }
            case 1: {
                f = new CategoriesFragment();
                return f;
            }
            default: {
                b.putString("key_category", category);
                b.putString("key_category_query", category);
                b.putString("key_group", "categories");
                break;
            }
        }

        f.setArguments(b);

        return f;
    }  

    @Override
    public int getCount()
    {
        return titles.length;
    }  

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }  
}
