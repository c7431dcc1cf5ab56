/*
 * Holds one row's label, icon and checkbox view references, together with the adapter given to its
 * constructor.
 */
package com.calrerex.themer.preferences;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FavAppViewHolder {

    TextView label;
    ImageView icon;
    CheckBox checkBox;
    final AppBadgeAdapter outer;

    FavAppViewHolder(AppBadgeAdapter adapter) {
        this.outer = adapter;
    }

}
