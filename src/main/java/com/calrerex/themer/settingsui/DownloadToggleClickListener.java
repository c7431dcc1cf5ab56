/*
 * One button with two jobs: in the downloaded group it deletes the theme, and in any other group
 * it toggles the favorite.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class DownloadToggleClickListener implements View.OnClickListener {
    final ThemeViewerActivity activity;

    DownloadToggleClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // group must be non-null here, or equals throws.
        if (activity.group.equals("downloaded")) {
            activity.deleteTheme();
        } else {
            activity.toggleFavorite();
        }
    }
}
