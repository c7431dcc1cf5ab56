/*
 * When the menu entry is tapped, shows the theme store's downloaded listing in the slide-out
 * content area. If ResolutionChecker rejects the screen resolution, it shows that checker's
 * unsupported dialog instead.
 */
package com.calrerex.themer.settingsui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.calrerex.themer.storage.ResolutionChecker;

class DownloadedClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    DownloadedClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        if (ResolutionChecker.isSupportedResolution()) {
            // The new, favorites and downloaded entries all use this fragment class; only this
            // string differs.
            Fragment storeFragment = new ThemeStoreFragment("downloaded");
            if (storeFragment != null)
                fragment.openFragment(storeFragment);
        } else {
            ResolutionChecker.showUnsupportedDialog(fragment.getActivity());
        }
    }
}
