/*
 * Caches the title and icon views of one group header row so the row can be reused.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder

{

    public TextView title;

    public ImageView icon;

    final WidgetSelectorPanel panel;

    GroupViewHolder(WidgetSelectorPanel widgetselectorpanel) {
        panel = widgetselectorpanel;
    }
}
