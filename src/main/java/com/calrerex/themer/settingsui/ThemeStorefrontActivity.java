/*
 * Configures the shared theme browser as the storefront: search and tabs are always shown, and the
 * pages come from ThemeStorefrontPagerAdapter.
 */
package com.calrerex.themer.settingsui;

import android.support.v4.app.FragmentPagerAdapter;

public class ThemeStorefrontActivity extends ThemeBrowserActivity {

    private static final String TAG = ThemeStorefrontActivity.class.getSimpleName();

    @Override
    protected boolean shouldShowSearch() {
        return true;
    }

    @Override
    protected boolean shouldShowTabs() {
        return true;
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        // Each call builds a new adapter tied to the support fragment manager.
        FragmentPagerAdapter adapter = new ThemeStorefrontPagerAdapter(this, getSupportFragmentManager());
        return adapter;
    }
}
