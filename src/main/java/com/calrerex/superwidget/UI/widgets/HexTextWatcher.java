/*
 * Sends each edit of the color picker's hex field back to the picker.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;

class HexTextWatcher implements TextWatcher {
	final HsvColorPickerWidget owner;

	HexTextWatcher(HsvColorPickerWidget owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit reparses the whole field. Partly typed text such as "#FF" does not parse, so
		// it shows a toast until the text is a full color.
		owner.updateFromHex();
	}
}
