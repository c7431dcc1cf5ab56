/*
 * Removes the custom weather icon, puts the prompt title back and hides the clear button until
 * another icon is chosen.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrerex.superwidget.ResourceIds;

class ClearIconClickListener implements OnClickListener {
	final WeatherWidget owner;

	ClearIconClickListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Null with zero sizes clears the source. onIntent uses the same call shape with a real
		// path.
		this.owner.weatherView.setImageSource(null, 0, 0);
		this.owner.titleView.setText(ResourceIds.choose_weather_icon_res);
		// The button is hidden but keeps its space.
		this.owner.clearButton.setVisibility(View.INVISIBLE);
	}
}
