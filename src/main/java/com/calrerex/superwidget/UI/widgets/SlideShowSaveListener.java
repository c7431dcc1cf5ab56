/*
 * On Save, stores the slideshow URL and update interval together, but only if the interval text
 * parses as an int.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class SlideShowSaveListener implements View.OnClickListener {
	final SlideShowWidget owner;
	SlideShowSaveListener(SlideShowWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String bundleUrl = owner.bundleUrlEdit.getText().toString();
		String updateInterval = owner.updateIntervalEdit.getText().toString();

		int interval;
		try {
			interval = Integer.parseInt(updateInterval);
		} catch (NumberFormatException e) {
			// Empty, non-numeric or out-of-range text such as "abc" saves neither field.
			return;
		}
		owner.slideShowProperties.setSource(bundleUrl, interval);
	}
}
