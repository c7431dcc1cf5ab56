/*
 * Pager listener that records, once page 1 (the set-as-default page) is selected, that this page
 * has been shown; scroll callbacks are ignored.
 */
package com.calrerex.themer;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TooltipDialog dialog;

    PageChangeListener(TooltipDialog tooltipdialog) {
        this.dialog = tooltipdialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            PrefsNames.setDefaultAlreadyShown(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
