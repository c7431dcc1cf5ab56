/*
 * Keeps the default-screen picker's upper limit equal to the chosen screen count each time the
 * count picker moves.
 */
package com.calrerex.themer.preferences;

import android.widget.NumberPicker;

class CellCountChangeListener implements NumberPicker.OnValueChangeListener {
	final HomeScreenCountDialog dialog;
	
	CellCountChangeListener(final HomeScreenCountDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onValueChange(NumberPicker picker, int i, int j) {
		dialog.cellCountYPicker.setMaxValue(j);
		
	}
}
