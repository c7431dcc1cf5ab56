/*
 * Refreshes the pager's current page and shows the activity's title in the refresh message.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ThemeBrowserActivity activity;

    RefreshClickListener(ThemeBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        // For an already-added page, instantiateItem returns the existing fragment. The cast
        // requires every pager page to be a ThemeBrowserFragment.
        ThemeBrowserFragment frag = (ThemeBrowserFragment) activity.pagerAdapter
                .instantiateItem(activity.viewPager, current);
        frag.refresh(activity.getTitleText());
    }
}
