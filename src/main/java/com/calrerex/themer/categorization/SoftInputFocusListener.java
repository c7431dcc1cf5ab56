/*
 * When the watched view gains focus, sets the dialog window to SOFT_INPUT_STATE_ALWAYS_VISIBLE so
 * the soft keyboard is shown; losing focus changes nothing.
 */
package com.calrerex.themer.categorization;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
	final AddCategoryDialog dialog;

	SoftInputFocusListener(AddCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getDialog()
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
