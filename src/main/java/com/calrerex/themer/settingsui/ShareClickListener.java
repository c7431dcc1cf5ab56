/*
 * Opens sharing for the currently applied theme from the menu fragment's activity, then records
 * the show-off slideout action with the UI tracker.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.share.ShareActivity;
import com.calrerex.themer.tracking.UiActionTracker;

class ShareClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    ShareClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        ShareActivity.shareTheme(fragment.getActivity(), LauncherApplication.getAppliedTheme());
        UiActionTracker.trackShowOffSlideout();
    }
}
