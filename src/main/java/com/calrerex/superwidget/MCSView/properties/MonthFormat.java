/*
 * Choices for the month: the full or short name, or a number with or without a prefix. Each choice
 * is tied to a ResourceIds identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum MonthFormat {
	FULL(ResourceIds.month_full_name),
	SHORT(ResourceIds.month_short_name),
	WITH_PREFIX(ResourceIds.month_numeric_with_prefix),
	WITHOUT_PREFIX(ResourceIds.month_numeric_without_prefix);
	
	private int resId;
	
	MonthFormat (int resId) {
		this.resId = resId;
	}
}
