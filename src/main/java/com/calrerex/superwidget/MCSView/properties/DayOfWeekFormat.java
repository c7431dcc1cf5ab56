/*
 * Choices for the weekday name: full, short or hidden. HIDE reuses the date_hide resource
 * identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum DayOfWeekFormat {
	FULL(ResourceIds.day_of_week_full),
	SHORT(ResourceIds.day_of_week_short),
	HIDE(ResourceIds.date_hide);
	
	private int resId;
	
	DayOfWeekFormat (int resId) {
		this.resId = resId;
	}
}
