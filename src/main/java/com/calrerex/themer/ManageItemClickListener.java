/*
 * Handles the Manage/Close overflow menu. Position 0 opens ManageCategoriesActivity with the
 * folder's category name in "to_category", and every tap, Manage or Close, then closes the
 * category folder.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.categorization.ManageCategoriesActivity;

class ManageItemClickListener implements AdapterView.OnItemClickListener{
	final CategoryOverflowClickListener parent;

	ManageItemClickListener(CategoryOverflowClickListener categoryOverflowClickListener) {
		this.parent = categoryOverflowClickListener;
	}

	public void onItemClick(AdapterView<?> adapterView,
			View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(parent.launcher,
					ManageCategoriesActivity.class).putExtra(
					"to_category", parent.categoryName);
			parent.launcher.startActivity(intent);
		}
		parent.launcher.closeCategoryFolder();
	}
}
