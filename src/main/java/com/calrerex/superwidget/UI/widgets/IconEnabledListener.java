/*
 * Switches the weather view between text and icon display. Text visibility and icon mode are
 * always set as opposites, and the icon-choosing section is enabled only in icon mode.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.calrerex.superwidget.R;

class IconEnabledListener implements OnCheckedChangeListener {
	final WeatherWidget owner;

	IconEnabledListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than these two buttons change nothing.
		if (checkedId == R.id.rb_text_enabled) {
			this.owner.weatherView.setTextVisible(true);
			this.owner.weatherView.setIconEnabled(false);
			// A disabled bgLayout makes ChooseIconClickListener ignore taps on the icon title.
			this.owner.bgLayout.setEnabled(false);
		} else if (checkedId == R.id.rb_icon_enabled) {
			this.owner.weatherView.setTextVisible(false);
			this.owner.weatherView.setIconEnabled(true);
			this.owner.bgLayout.setEnabled(true);
		}
	}
}
