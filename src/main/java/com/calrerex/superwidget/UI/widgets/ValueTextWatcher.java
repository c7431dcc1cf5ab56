package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;

class ValueTextWatcher implements TextWatcher {
	final ProgressBarWidget owner;

	ValueTextWatcher(ProgressBarWidget owner) {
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
		// A number typed into the field moves the slider; anything else is ignored.
		try {
			owner.seekBar.setProgress(Integer.parseInt(s.toString()));
		} catch (NumberFormatException e) {
		}
	}
}
