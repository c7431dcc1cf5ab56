package com.calrerex.themer.music.mediamanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one list row.
 */
class ViewHolder {
    final AppListAdapter2 adapter;
    TextView title;
    TextView subtitle;
    TextView detail;
    ImageView icon;
    View rootView;
    View indicator;

    ViewHolder(AppListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
