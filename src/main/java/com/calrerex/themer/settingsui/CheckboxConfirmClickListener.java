/*
 * Confirm button handler for a checkbox dialog: reports a positive answer plus the current
 * checkbox state to any listener, then dismisses the dialog either way.
 */
package com.calrerex.themer.settingsui;

import android.view.View;
import android.widget.CheckBox;

class CheckboxConfirmClickListener implements View.OnClickListener {
	final CheckboxDialogFragment dialog;
	final CheckBox checkBox;

	CheckboxConfirmClickListener(CheckboxDialogFragment dialog, CheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onResult(true, checkBox.isChecked());
		}
		dialog.dismiss();
	}
}
