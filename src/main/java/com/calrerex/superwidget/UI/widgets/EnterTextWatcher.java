/*
 * Copies the text field of an EnterTextWidget into its target's text.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import com.calrerex.superwidget.MCSView.MCSTextView;

class EnterTextWatcher implements TextWatcher {
	final EnterTextWidget owner;

	EnterTextWatcher(EnterTextWidget owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * This runs after every change, so each keystroke rewrites the whole text. The target must be
	 * an MCSTextView.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		((MCSTextView) owner.target).setText(s.toString());
	}
}
