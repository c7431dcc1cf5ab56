/*
 * Bound to a row checkbox. It copies the box's state into the matching FavAppInfo and logs the
 * change.
 */
package com.calrerex.themer.preferences;

import android.view.View;
import android.widget.CheckBox;

import com.calrerex.themer.logging.Logger;

/**
 * Writes a checkbox toggle back into activity.apps.
 */
class FavoriteCheckListener implements View.OnClickListener {

    final FavAppInfo info;
    final ManageFavAppAdapter adapter;

    FavoriteCheckListener(final ManageFavAppAdapter adapter, final FavAppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View view) {

        CheckBox checkBox = (CheckBox) view;
        // A CheckBox toggles itself before its click listener runs, so this is already the new
        // state.
        boolean checked = checkBox.isChecked();
        int i = info.position;
        FavAppInfo tmpHolder = adapter.activity.apps.get(i);
        tmpHolder.checked = checked;
        // Stores the same object back at index i. info.position must still match the entry's place
        // in apps, or another app's entry gets changed.
        adapter.activity.apps.set(i, tmpHolder);
        Logger.logDebug("ManageFavAppActivity",
                "info: id=" + i + ";  isFavorite=" + tmpHolder.checked);

    }

}
