/*
 * Item click listener for an AdapterView that keeps the fragment passed to it and takes no action
 * when an item is clicked.
 */
package com.calrerex.themer.iconchoose;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final IconPackFragment2 theFragment;

	EmptyItemClickListener(final IconPackFragment2 fragment) {
		this.theFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
