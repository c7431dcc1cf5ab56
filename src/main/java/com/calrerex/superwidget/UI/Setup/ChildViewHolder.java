/*
 * Caches the icon, title and description views of one child row so a reused row skips repeated
 * lookups.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder

{

    public ImageView icon;

    public TextView title;

    public TextView desc;

    final WidgetSelectorPanel panel;

    ChildViewHolder(WidgetSelectorPanel widgetselectorpanel) {
        panel = widgetselectorpanel;
    }
}
