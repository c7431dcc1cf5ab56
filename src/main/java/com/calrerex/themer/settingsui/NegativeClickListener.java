/*
 * Negative button handler for a confirm dialog: reports false to any confirm listener, then
 * dismisses the dialog.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final ConfirmDialogFragment dialog;

	NegativeClickListener(ConfirmDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onConfirmResult(false);
		}
		dialog.dismiss();
	}
}
