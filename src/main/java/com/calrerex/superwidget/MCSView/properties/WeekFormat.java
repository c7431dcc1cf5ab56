/*
 * Week number shown with or without a leading prefix, each option tied to a ResourceIds
 * identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum WeekFormat {
	WITH_PREFIX(ResourceIds.week_numeric_with_prefix),
	WITHOUT_PREFIX(ResourceIds.week_numeric_without_prefix);
	
	private int resId;
	
	WeekFormat (int resId) {
		this.resId = resId;
	}
}
