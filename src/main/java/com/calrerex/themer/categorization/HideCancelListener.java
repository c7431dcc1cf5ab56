package com.calrerex.themer.categorization;

import android.content.DialogInterface;

class HideCancelListener implements DialogInterface.OnClickListener{
	final CategoryMenuHandler menuHandler;

	HideCancelListener(CategoryMenuHandler menuHandler)
	{
		this.menuHandler = menuHandler;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Closes the hide confirmation; the list is left unchanged.
		arg0.dismiss();		
	}
}
