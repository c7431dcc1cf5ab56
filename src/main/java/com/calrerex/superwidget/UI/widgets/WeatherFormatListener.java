/*
 * Maps the label-format radio ids onto the weather view's numeric label mode: 0 for none, 1 for
 * short and 2 for long.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.calrerex.superwidget.R;

class WeatherFormatListener implements OnCheckedChangeListener {
	final WeatherWidget owner;

	WeatherFormatListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_no_label) {
			this.owner.weatherView.setShowLabel(0);
		} else if (checkedId == R.id.rb_short_label) {
			this.owner.weatherView.setShowLabel(1);
		} else {
			this.owner.weatherView.setShowLabel(2);
		}
	}
}
