/*
 * Closes the remove-category dialog fragment without changing any category when cancel is pressed.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class RemoveCancelListener implements View.OnClickListener {
	final RemoveCategoryDialogFragment fragment;

	RemoveCancelListener(RemoveCategoryDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.dismiss();
	}
}
