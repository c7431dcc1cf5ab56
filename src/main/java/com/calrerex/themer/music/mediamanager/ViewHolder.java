/*
 * Holds one list row's views and its owning adapter; only the adapter field is set at
 * construction.
 */
package com.calrerex.themer.music.mediamanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final OpenSourceListAdapter adapter;
    TextView title;
    TextView subtitle;
    TextView detail;
    ImageView icon;
    View rootView;
    View indicator;

    ViewHolder(OpenSourceListAdapter adapter) {
        this.adapter = adapter;
    }
}
