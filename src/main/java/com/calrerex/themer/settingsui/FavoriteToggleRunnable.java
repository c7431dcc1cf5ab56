/*
 * Chooses the API call for the viewed theme's favorite state and passes the caller's callback
 * straight through, so the outcome reaches that callback and not this runnable.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

/**
 * Sends the favorite request for the viewed theme to the API.
 */
class FavoriteToggleRunnable implements Runnable {
        final ApiCallback callback;
        final ThemeViewerActivity activity;
        final ThemerApiClient api;

        FavoriteToggleRunnable(ThemeViewerActivity activity, ThemerApiClient api, ApiCallback callback) {
            this.activity = activity;
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void run() {
            // In the favorites group, the theme's like status is checked instead of a new like
            // being sent.
            if (activity.group.equals("favorites")) {
                api.checkLikeStatus(activity.theme.themeId, callback);
            } else {
                api.likeTheme(activity.theme.themeId, callback);
            }
        }
    }
