/*
 * Toggles one card. A layout that is not expandable only logs; otherwise a collapsed card's group
 * is selected and the card expanded, and an expanded one is deselected and collapsed, keeping
 * selection and expansion in step.
 */
package com.calrerex.themer.categorization;

import android.util.Log;

class ExpandToggleTask implements Runnable {
	CategoryViewHolder viewHolder;

	ExpandToggleTask(CategoryViewHolder holder) {
		this.viewHolder = holder;
	}

	@Override
	public void run() {
		if(!viewHolder.cardLayout.isExpandable()){
			Log.d(CategoryViewHolder.TAG, "Not expandable : "+viewHolder.category.item.getName());
			return;
		}
		if (!viewHolder.cardLayout.isExpanded()) {
			viewHolder.category.select();
			viewHolder.listView.expand(viewHolder.cardLayout);
		} else {
			viewHolder.category.deselect();
			viewHolder.listView.collapse(viewHolder.cardLayout);
		}
	}

}
