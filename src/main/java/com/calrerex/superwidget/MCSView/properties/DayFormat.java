/*
 * Choices for showing the day number: with a leading zero, without one, or with a suffix. Each
 * choice has its own ResourceIds identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum DayFormat {
	WITH_PREFIX(ResourceIds.day_with_prefix_zero),
	WITHOUT(ResourceIds.day_without_zero),
	WITH_SUFIX(ResourceIds.day_with_sufix);
	
	private int resId;
	
	DayFormat (int resId) {
		this.resId = resId;
	}
}
