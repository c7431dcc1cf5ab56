/*
 * Caches the title view of one action row for reuse.
 */
package com.calrerex.themer.ui;

import android.widget.TextView;

class ActionViewHolder {
    final ActionsFragment fragment;
    public TextView title;
    ActionViewHolder(ActionsFragment actionsFragment) {
        fragment = actionsFragment;
    }
}
