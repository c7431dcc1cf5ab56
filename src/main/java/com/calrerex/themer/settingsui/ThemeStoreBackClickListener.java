/*
 * Handles the store header's back button. A fragment opened with a query returns to the list that
 * query names, and any other fragment toggles the activity's sliding menu instead.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class ThemeStoreBackClickListener implements View.OnClickListener {

    final ThemeStoreFragment fragment;

    ThemeStoreBackClickListener(ThemeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.query != null) {
            fragment.goBack();
        } else {
            ((ThemerSlideOutMenuActivity) fragment.getActivity()).getSlidingMenu().toggle();
        }
    }
}
