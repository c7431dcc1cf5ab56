/*
 * Opens the add-category dialog on click, using the activity's support fragment manager and the
 * tag "add_category".
 */
package com.calrerex.themer.categorization;

import android.view.View;

class AddCategoryClickListener implements View.OnClickListener {
	final ManageCategoriesActivity activity;

	AddCategoryClickListener(ManageCategoriesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		new AddCategoryDialog().show(this.activity.getSupportFragmentManager(), "add_category");
	}
}
