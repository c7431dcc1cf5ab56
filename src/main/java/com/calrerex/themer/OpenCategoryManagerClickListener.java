/*
 * On click, starts ManageCategoriesActivity with the stored category name in the "to_category"
 * extra, the same extra the overflow menu's Manage item sends.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.categorization.ManageCategoriesActivity;

class OpenCategoryManagerClickListener implements View.OnClickListener {

	final Launcher launcher;
	final String categoryName;

	OpenCategoryManagerClickListener(Launcher launcher, String categoryName) {
		this.launcher = launcher;
		this.categoryName = categoryName;
	}

	@Override
	public void onClick(View view) {
		launcher.startActivity(new Intent(launcher,
				ManageCategoriesActivity.class).putExtra(
				"to_category", categoryName));
	}
}
