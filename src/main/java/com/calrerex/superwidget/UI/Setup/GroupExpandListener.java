/*
 * Makes the widget selector's expandable list act as an accordion, where opening one group
 * collapses all of the panel's other groups.
 */
package com.calrerex.superwidget.UI.Setup;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final WidgetSelectorPanel widgetSelectorPanel;

    GroupExpandListener(WidgetSelectorPanel widgetSelectorPanel) {
        this.widgetSelectorPanel = widgetSelectorPanel;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keep only the newly expanded group open
        for (int i = 0; i < widgetSelectorPanel.groups.size(); i++) {
            // Walks every group index, so groups that are already collapsed are also passed to
            // collapseGroup.
            if (i != groupPosition)
                widgetSelectorPanel.listView.collapseGroup(i);
        }
    }
}
