/*
 * Copies a play/pause text widget's pause field into its target's pause text.
 */
package com.calrerex.superwidget.UI.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import com.calrerex.superwidget.MCSView.MusicPlayPauseTextView;

class PauseTextWatcher implements TextWatcher {
	final PlayPauseTextWidget owner;

	PauseTextWatcher(PlayPauseTextWidget owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * This runs after every change, so each keystroke rewrites the whole pause text. The target
	 * must be a MusicPlayPauseTextView.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		((MusicPlayPauseTextView) owner.target).setPauseText(s.toString());
	}
}
