/*
 * Caches the title view of one shortcut row for reuse.
 */
package com.calrerex.themer.ui;

import android.widget.TextView;

class ShortcutViewHolder {
    final ShortcutsFragment fragment;
    public TextView title;
    ShortcutViewHolder(ShortcutsFragment shortcutsFragment) {
        fragment = shortcutsFragment;
    }
}
