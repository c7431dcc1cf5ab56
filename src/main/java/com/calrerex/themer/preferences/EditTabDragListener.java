package com.calrerex.themer.preferences;

import com.calrerex.themer.datamodel.ItemInfo;
import com.mobeta.android.dslv.DragSortListView;

/**
 * A tab dragged from one row to another moves there; the new order is saved when the editor closes.
 */
class EditTabDragListener implements DragSortListView.DropListener {
	final EditTabActivity activity;

	EditTabDragListener(EditTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		ItemInfo tab = activity.tabs.remove(from);
		activity.tabs.add(to, tab);
		activity.tabsChanged = true;
		activity.tabAdapter.notifyDataSetChanged();
	}
}
