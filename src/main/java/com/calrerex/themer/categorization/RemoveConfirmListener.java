/*
 * On confirm, removes the category named in the fragment's "category" argument through the
 * category manager, then closes the dialog.
 */
package com.calrerex.themer.categorization;

import android.view.View;

class RemoveConfirmListener implements View.OnClickListener {
	final RemoveCategoryDialogFragment fragment;
	
	RemoveConfirmListener(RemoveCategoryDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		LaunchCategoryManager.getInstance(fragment.getActivity()).removeCategory(fragment.getArguments().getString("category"));
		this.fragment.dismiss();
	}
}
