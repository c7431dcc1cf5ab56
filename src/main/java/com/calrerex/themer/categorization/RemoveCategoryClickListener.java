/*
 * Shared click handler for remove buttons. It reads the ItemState that the adapter stored in the
 * clicked view's tag and forwards it to the adapter's removeListener.
 */
package com.calrerex.themer.categorization;

import android.view.View;

import com.calrerex.themer.datamodel.ItemState;

class RemoveCategoryClickListener implements View.OnClickListener {

	final CategoryListAdapter adapter;
	
	RemoveCategoryClickListener(CategoryListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// getView sets this tag only on rows of type 2, the only rows whose button is visible.
		ItemState category = (ItemState) v.getTag();
		adapter.removeListener.onRemoveRequested(category);
	}
}
