/*
 * Supplies the picker pages and their titles to HotspotBrowseActivity, choosing the set by the
 * activity's mode. Mode 0 offers actions, apps and shortcuts at positions 0, 1 and 2. Any other
 * mode reports a count of 1, so position 0, the app list, is the only page. Each page fragment is
 * created on first request and kept in a field, so later requests return the same instance.
 */
package com.calrerex.themer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HotspotPagerAdapter extends FragmentPagerAdapter {
    final HotspotBrowseActivity browser;
    private Fragment actionsFragment = null;
    private Fragment appsFragment = null;
    private Fragment shortcutsFragment = null;

    public HotspotPagerAdapter(HotspotBrowseActivity hotspotBrowseActivity, FragmentManager fm) {
        super(fm);
        this.browser = hotspotBrowseActivity;
    }

    public Fragment getItem(int i) {
        if (browser.mode != 0) {
            switch (i) {
                case 0:
                    if (appsFragment == null) {
                        appsFragment = new LauncherAppsFragment();
                    }
                    // The default app name reaches LauncherAppsFragment as arguments only in
                    // non-zero modes; in mode 0 the fragment gets none and returns its pick as a
                    // result.
                    if (!this.browser.defaultAppName.isEmpty()) {
                        Bundle args = new Bundle();
                        args.putString("defaultAppName", this.browser.defaultAppName);
                        // Arguments are set on every request, including repeat requests for the
                        // cached fragment.
                        appsFragment.setArguments(args);
                    }
                    return appsFragment;
                case 1:
                    if (shortcutsFragment == null) {
                        shortcutsFragment = new ShortcutsFragment();
                    }
                    return shortcutsFragment;
                // A position outside the mode's range yields null.
                default:
                    return null;
            }
        }
        switch (i) {
            case 0:
                if (actionsFragment == null) {
                    actionsFragment = new ActionsFragment();
                }
                return actionsFragment;
            case 1:
                if (appsFragment == null) {
                    appsFragment = new LauncherAppsFragment();
                }
                return appsFragment;
            case 2:
                if (shortcutsFragment == null) {
                    shortcutsFragment = new ShortcutsFragment();
                }
                return shortcutsFragment;
            default:
                return null;
        }
    }

    /**
     * Titles come from each fragment's static getTitle, in the same order as getItem, with an
     * empty title for a position out of range.
     */
    public CharSequence getPageTitle(int i) {
        if (browser.mode != 0) {
            switch (i) {
                case 0:
                    return LauncherAppsFragment.getTitle(browser.appContext);
                case 1:
                    return ShortcutsFragment.getTitle(browser.appContext);
                default:
                    return "";
            }
        }
        switch (i) {
            case 0:
                return ActionsFragment.getTitle(browser.appContext);
            case 1:
                return LauncherAppsFragment.getTitle(browser.appContext);
            case 2:
                return ShortcutsFragment.getTitle(browser.appContext);
            default:
                return "";
        }
    }

    /**
     * The count decides which getItem positions the pager asks for: only 0, or 0 through 2.
     */
    public int getCount() {
        if (browser.mode != 0) {
            return 1;
        }
        return 3;
    }
}
