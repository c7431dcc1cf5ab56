/*
 * Item listener for the close-only overflow menu: the position is ignored, so any tapped row
 * closes the category folder.
 */
package com.calrerex.themer;

import android.view.View;
import android.widget.AdapterView;

class CloseItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryOverflowClickListener parent;

	CloseItemClickListener(CategoryOverflowClickListener categoryOverflowClickListener) {
		this.parent = categoryOverflowClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int position, long id) {
		parent.launcher.closeCategoryFolder();
	}
}
