/*
 * Holds one row of the favourite app list: the display data, the row's index in activity.apps, and
 * whether its checkbox is ticked.
 */
package com.calrerex.themer.preferences;

import android.graphics.drawable.Drawable;

class FavAppInfo {
    String label;
    String packageName;
    String activityName;
    Drawable icon;
    /**
     * Index into activity.apps that FavoriteCheckListener uses to write the tick back.
     */
    int position;
    boolean checked;

    final ManageFavAppActivity activity;

    FavAppInfo(final ManageFavAppActivity activity) {
        this.activity = activity;
    }

}
