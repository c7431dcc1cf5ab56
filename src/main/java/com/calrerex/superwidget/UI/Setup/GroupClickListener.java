/*
 * Decides what a tap on a group row of the widget selector does.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final WidgetSelectorPanel owner;

    GroupClickListener(WidgetSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        GroupItem group = owner.groups.get(groupPosition);
        // Returning false for a group with children lets ExpandableListView expand or collapse it
        // as usual.
        if (group.children != null && group.children.length > 0) {
            return false;
        } else {
            // A group without children adds its widget directly, using child position 0.
            owner.addWidget(groupPosition, 0);
            return true;
        }
    }
}
