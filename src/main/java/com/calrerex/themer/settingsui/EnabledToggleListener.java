/*
 * Checkbox listener that greys out the dialog's status text while the box is checked and enables
 * the text again once the box is cleared.
 */
package com.calrerex.themer.settingsui;

import android.widget.CompoundButton;
import android.widget.TextView;

class EnabledToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final CheckboxDialogFragment dialog;
	final TextView statusText;

	EnabledToggleListener(CheckboxDialogFragment dialog, TextView statusText) {
		this.dialog = dialog;
		this.statusText = statusText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		statusText.setEnabled(!isChecked);
	}
}
