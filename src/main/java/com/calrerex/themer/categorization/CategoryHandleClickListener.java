/*
 * Posts an ExpandToggleTask for the clicked view's tagged CategoryViewHolder onto that holder's
 * list view.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class CategoryHandleClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		CategoryViewHolder tag = (CategoryViewHolder) v.getTag();
		tag.listView.post(new ExpandToggleTask(tag));
	}
}
