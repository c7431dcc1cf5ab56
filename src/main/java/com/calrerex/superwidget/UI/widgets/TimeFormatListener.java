/*
 * Maps the checked button of the time format radio group to a TimeFormat and stores it in the
 * owning TimeFormatWidget's time settings on every change.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.TimeFormat;

/**
 * The time format radio group of TimeFormatWidget.
 */
class TimeFormatListener implements RadioGroup.OnCheckedChangeListener {
	final TimeFormatWidget owner;

	TimeFormatListener(TimeFormatWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves the format at auto, including the -1 that a RadioGroup reports when
		// its check is cleared.
		TimeFormat format = TimeFormat.auto;
		if (checkedId == IdRes.rb_twenty_four) {
			format = TimeFormat.TWENTY_FOUR_HOUR;
		} else if (checkedId == IdRes.rb_twenty_four_single_dgt) {
			format = TimeFormat.TWENTY_FOUR_HOUR_SINGLE_DIGIT;
		} else if (checkedId == IdRes.rb_twelve) {
			format = TimeFormat.TWELVE_HOUR;
		} else if (checkedId == IdRes.rb_twelve_single_dgt) {
			format = TimeFormat.TWELVE_HOUR_SINGLE_DIGIT;
		}
		owner.timeSettings.setFormat(format);
	}
}
