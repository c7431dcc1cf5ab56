/*
 * Replaces the slide-out activity's content with the exported-themes list when its menu entry is
 * tapped; openFragment ignores it unless the host is ThemerSlideOutMenuActivity.
 */
package com.calrerex.themer.settingsui;

import android.support.v4.app.Fragment;
import android.view.View;

class ExportedClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    ExportedClickListener(SlidingMenuFragment slidingmenufragment) {
        fragment = slidingmenufragment;
    }

    public void onClick(View view) {
        Fragment exportedThemesFragment = new ExportedThemesFragment();
        if (exportedThemesFragment != null)
            fragment.openFragment(exportedThemesFragment);
    }
}
