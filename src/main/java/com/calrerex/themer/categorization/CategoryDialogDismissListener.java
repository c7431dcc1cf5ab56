/*
 * Closes the owning add-category dialog when the attached view is clicked.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class CategoryDialogDismissListener implements View.OnClickListener {
	final AddCategoryDialog dialog;
	
	CategoryDialogDismissListener(AddCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
