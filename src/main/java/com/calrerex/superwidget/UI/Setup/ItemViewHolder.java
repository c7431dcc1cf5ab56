/*
 * Caches the four icon views and the title of one icon browser row so recycled rows skip
 * findViewById.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    final IconBrowserFragment fragment;

    protected ItemViewHolder(IconBrowserFragment fragment) {
        this.fragment = fragment;
    }

    public ImageView[] icons;
    public TextView title;
}
