/*
 * Opens the category overflow popup when the overflow button is tapped. The popup is anchored to
 * the header view given at construction rather than to the button itself.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class ThemeStoreOverflowClickListener implements View.OnClickListener {

    final ThemeStoreFragment fragment;

    final View anchorView;

    ThemeStoreOverflowClickListener(ThemeStoreFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        fragment.showOverflowPopup(anchorView);

    }
}
