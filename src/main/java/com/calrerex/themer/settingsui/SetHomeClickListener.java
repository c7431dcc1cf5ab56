/*
 * Restarts the app as a home launcher using the FakeHome class when its menu entry is tapped;
 * SlidingMenuFragment hides this entry once the app is already the default home.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

import com.calrerex.themer.FakeHome;
import com.calrerex.themer.LauncherUtil;

class SetHomeClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    SetHomeClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        LauncherUtil.restartAsLauncher(fragment.getActivity(), FakeHome.class);
    }
}
