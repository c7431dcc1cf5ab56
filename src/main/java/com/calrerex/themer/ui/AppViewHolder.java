/*
 * Caches the icon, title and description views of one app row; they are set once, when the row is
 * inflated.
 */
package com.calrerex.themer.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    public ImageView icon;
    final LauncherAppsFragment fragment;
    public TextView title;
    public TextView description;

    AppViewHolder(LauncherAppsFragment launcherAppsFragment) {
        fragment = launcherAppsFragment;
    }
}
