/*
 * Binds the icon column of each shortcut row. It decodes the stored image through the fragment,
 * shows it, and tags the view with the row's _id so that a click can recover which item was
 * tapped.
 */
package com.calrerex.themer.preferences.fragments;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

class IconViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final ShortcutListFragment fragment;

    IconViewBinder(ShortcutListFragment shortcutListFragment) {
        this.fragment = shortcutListFragment;
    }

    @Override
    public boolean setViewValue(View v, Cursor c, int columnIndex) {
        if (v.getId() == android.R.id.icon) {
            ((ImageView) v).setImageDrawable(new BitmapDrawable(fragment.decodeIcon(c, fragment.getActivity())));
            v.setTag(Integer.valueOf(c.getInt(c
                    .getColumnIndex("_id"))));
            return true;
        }
        // Other views, such as the title text, fall through to the adapter's default binding.
        return false;
    }
}
