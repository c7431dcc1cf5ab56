/*
 * Handles taps in the overflow list. Each position runs one viewer action, most of them after
 * recording a tracking event, and the popup is closed afterwards.
 */
package com.calrerex.themer.settingsui;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.tracking.UiActionTracker;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeViewerActivity activity;

    ItemClickListener(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Position 0, and any position above 4, runs no action and only closes the popup.
        switch (position) {
            case 1:
                activity.showThemeInfo();
                break;
            case 2:
				UiActionTracker.trackOverflowUpvote();
                activity.upvoteTheme();
                break;
            case 3:
                // In the favorites group position 3 shares the theme, just as position 4 does; in
                // other groups it toggles the favorite.
                if (this.activity.group.equals("favorites")) {
					UiActionTracker.trackOverflowShowOff();
                    activity.shareTheme();
                    break;
                }
				UiActionTracker.trackOverflowFav();
                activity.toggleFavorite();
                break;
            case 4:
				UiActionTracker.trackOverflowShowOff();
                activity.shareTheme();
                break;
        }
        // The popup is dismissed after every click, but only when it exists and is still showing.
        if (activity.overflowPopup != null && activity.overflowPopup.isShowing()) {
            activity.overflowPopup.dismiss();
        }
    }
}
