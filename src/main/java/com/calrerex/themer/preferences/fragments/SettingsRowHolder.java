/*
 * Holds one settings row's title, icon and description views; it is stored as the row's tag so
 * SettingsRowAdapter can rebind a recycled row without new lookups.
 */
package com.calrerex.themer.preferences.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsRowHolder {

    final SettingsRowAdapter adapter;

    TextView titleView;

    ImageView iconView;

    TextView descView;

    SettingsRowHolder(SettingsRowAdapter adapter) {
        this.adapter = adapter;
    }
}
