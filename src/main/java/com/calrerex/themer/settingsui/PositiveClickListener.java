/*
 * Positive button handler for a confirm dialog: reports true to any confirm listener, then
 * dismisses the dialog.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final ConfirmDialogFragment dialog;

	PositiveClickListener(ConfirmDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onConfirmResult(true);
		}
		dialog.dismiss();
	}
}
