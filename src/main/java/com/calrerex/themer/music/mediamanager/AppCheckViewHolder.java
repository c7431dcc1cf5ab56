/*
 * Holds one row's icon, label and checkbox views so that a recycled row can reuse them.
 */
package com.calrerex.themer.music.mediamanager;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppCheckViewHolder {
    final AppListAdapter adapter;
    ImageView icon;
    TextView label;
    CheckBox checkBox;

    AppCheckViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
