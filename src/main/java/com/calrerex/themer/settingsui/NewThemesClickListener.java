/*
 * When tapped, opens the theme store's new listing in the slide-out content area, provided
 * ResolutionChecker accepts the screen; otherwise it shows the unsupported-resolution dialog.
 */
package com.calrerex.themer.settingsui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.calrerex.themer.storage.ResolutionChecker;

class NewThemesClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    NewThemesClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        if (ResolutionChecker.isSupportedResolution()) {
            // "new" is also the listing ThemerSlideOutMenuActivity shows first when no saved
            // content fragment exists.
            Fragment storeFragment = new ThemeStoreFragment("new");
            if (storeFragment != null)
                fragment.openFragment(storeFragment);
        } else {
            ResolutionChecker.showUnsupportedDialog(fragment.getActivity());
        }
    }
}
