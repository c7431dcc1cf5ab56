/*
 * Supplies the two pages of the browse screen's pager: page 0 is a ThemesFragment and page 1 a
 * UserThemesFragment. Each page fragment is created on its first request and kept in a field, so
 * later getItem calls return the same instance. Page titles come from static methods on those
 * fragment classes, read through the activity's context.
 */
package com.calrerex.superwidget.UI.Setup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class BrowsePagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the page-1 UserThemesFragment once it has been created.
     */
    private Fragment fontsFragment = null;

    private Fragment themesFragment = null;

    final BrowseActivity activity;

    public BrowsePagerAdapter(BrowseActivity browseactivity,
            FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = browseactivity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int i) {
        Object obj;
        switch (i) {
            // A position other than 0 or 1 yields null, and getCount limits the pager to those
            // two.
            default:
                obj = null;
                break;

            case 0:
                if (themesFragment == null)
                    themesFragment = new ThemesFragment();
                obj = themesFragment;
                break;

            case 1:
                if (fontsFragment == null)
                    fontsFragment = new UserThemesFragment();
                obj = fontsFragment;
                break;
        }
        return ((Fragment) (obj));
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String s;
        switch (i) {
            // Static title lookups work before either page fragment exists. An unknown position
            // gets an empty title.
            default:
                s = "";
                break;

            case 0:
                s = ThemesFragment.getSavedThemesTitle(activity.context);
                break;

            case 1:
                s = UserThemesFragment.getThemesTitle(activity.context);
                break;
        }
        return s;
    }
}
