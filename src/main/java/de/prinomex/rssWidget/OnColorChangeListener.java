package de.prinomex.rssWidget;

/**
 * Interface definition for a callback to be invoked when color have been
 * selected.
 *
 * see ColorPickerDialog
 */
public interface OnColorChangeListener
{
	/**
	 * Called when the user closes the ColorPickerDialog with one of its buttons
	 *
	 * @param which the dialog button that was pressed
	 * @param color the selected color
	 */
	void onColorChanged(int which, int color);
}
