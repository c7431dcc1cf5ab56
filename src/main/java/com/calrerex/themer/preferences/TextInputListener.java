package com.calrerex.themer.preferences;

/**
 * Told the text that the user entered in a TextInputDialogFragment.
 */
public interface TextInputListener {
	void onTextEntered(String text);
}
