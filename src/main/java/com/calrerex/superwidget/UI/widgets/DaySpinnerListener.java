/*
 * Sends the day spinner's selected position straight to the weather view as its day offset.
 * Position 0 gives offset 0, position 2 gives offset 2, and so on.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class DaySpinnerListener implements OnItemSelectedListener {
	final WeatherWidget owner;

	DaySpinnerListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.owner.weatherView.setDayOffset(position);
	}

	/**
	 * Losing the selection leaves the current offset unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
