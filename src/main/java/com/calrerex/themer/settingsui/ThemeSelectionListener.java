/*
 * Decides the import target once the user answers a launcher question, then starts the theme
 * download or hands off to the launcher picker.
 */
package com.calrerex.themer.settingsui;

import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.LauncherUtil;

import java.util.ArrayList;

class ThemeSelectionListener implements ConfirmListener {
    final ThemeViewerActivity activity;
    final ArrayList items;
    final String themeName;
    final boolean showDialog;

    ThemeSelectionListener(ThemeViewerActivity activity, ArrayList items, String themeName, boolean showDialog) {
        this.activity = activity;
        this.items = items;
        this.themeName = themeName;
        this.showDialog = showDialog;
    }

    @Override
    public void onConfirmResult(boolean result) {
        if (result) {
            // With exactly one item, that item's permissions locate the provider authority used as
            // importTarget. Zero or several items open the launcher picker instead of downloading
            // here.
            if (items.size() == 1) {
                // Elements of items must be FavoriteItem, or this cast throws ClassCastException.
                FavoriteItem favoriteItem = (FavoriteItem) items.get(0);
                activity.importTarget = LauncherUtil.findThemerProviderAuthority(activity, favoriteItem.readPermission, favoriteItem.writePermission);
                activity.downloadTheme(themeName, showDialog);
            } else {
                activity.showLauncherPicker(themeName, showDialog);
            }
        } else {
            // Declining downloads the theme and leaves importTarget unchanged.
            activity.downloadTheme(themeName, showDialog);
        }
    }
}
