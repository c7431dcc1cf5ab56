/*
 * Closes the hide-category confirmation dialog when the user declines, leaving the category
 * unchanged.
 */
package com.calrerex.themer.categorization;

import android.content.DialogInterface;

class HideCancelListener implements DialogInterface.OnClickListener{
	final CategoryMenuHandler menuHandler;

	HideCancelListener(CategoryMenuHandler menuHandler)
	{
		this.menuHandler = menuHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}
}
