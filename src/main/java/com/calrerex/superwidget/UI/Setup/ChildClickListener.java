/*
 * Adds a widget when a child row of the widget selector's expandable list is tapped.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final WidgetSelectorPanel owner;

    ChildClickListener(WidgetSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        owner.addWidget(groupPosition, childPosition);
        // Returning true marks the click as handled, so the list does no default processing.
        return true;
    }
}
