/*
 * Caches a favourite row's label, icon and checkbox views plus the owning adapter.
 * ManageFavAppAdapter keeps one in each row's tag.
 */
package com.calrerex.themer.preferences;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ManageFavAppViewHolder {
    TextView label;
    ImageView icon;
    CheckBox checkBox;
    final ManageFavAppAdapter adapter;

    ManageFavAppViewHolder(final ManageFavAppAdapter adapter) {
        this.adapter = adapter;
    }
}
