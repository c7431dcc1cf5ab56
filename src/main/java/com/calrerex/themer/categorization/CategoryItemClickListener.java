/*
 * Handles taps in the manage-categories list. When the fragment's "key_mode" argument is 2, the
 * tap flips the category's visibility and the row's check mark. Otherwise it pushes a
 * CategoryItemsFragment for that category onto the hosting activity. The fragment's adapter and
 * arguments must be set before any click arrives.
 */
package com.calrerex.themer.categorization;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.calrerex.themer.datamodel.ItemState;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final ManageCategoriesFragment fragment;

	CategoryItemClickListener(ManageCategoriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemState item = fragment.adapter.getItem(position);

		// Mode 2 toggles the visibility of the category instead of opening it
		if (fragment.getArguments().getInt("key_mode") == 2) {
			CheckedTextView textView = (CheckedTextView) view
					.findViewById(android.R.id.text1);
			ItemState itemState = fragment.adapter.getItem(position);

			// The visibility is set from the state before the toggle. For example, a checked row
			// gets visibility 1 and then shows unchecked; an unchecked row gets 2 and then shows
			// checked.
			if (textView.isChecked()) {
				itemState.setVisibility(1);
			} else {
				itemState.setVisibility(2);
			}
			textView.toggle();
		} else {
			// The hosting activity must be a ThemerBaseActivity, or the cast throws
			// ClassCastException.
			CategoryItemsFragment categoryFragment = CategoryItemsFragment
					.newInstance(item.getName());
			((ThemerBaseActivity) fragment.getActivity())
					.pushFragment(categoryFragment);
		}
	}
}
