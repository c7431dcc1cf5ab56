package com.calrerex.themer.ui.pickers.color;

/**
 * Told the colour that the user picked in a ColorPickerDialog.
 */
public interface ColorPickerListener {
	void onColorPicked(int color);
}
