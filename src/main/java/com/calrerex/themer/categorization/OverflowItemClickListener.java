/*
 * Handles a tap on an overflow popup row by taking the CategoryListItem at that position from the
 * popup's adapter and running its action with the stored anchor and listener.
 */
package com.calrerex.themer.categorization;

import android.view.View;
import android.widget.AdapterView;

public class OverflowItemClickListener implements AdapterView.OnItemClickListener {
	View anchor;

	CategoryActionListener listener;

	public OverflowItemClickListener(View anchor, CategoryActionListener listener) {
		this.anchor = anchor;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryListItem item = (CategoryListItem) parent.getAdapter().getItem(position);
		item.performAction(anchor, listener);
	}

}
