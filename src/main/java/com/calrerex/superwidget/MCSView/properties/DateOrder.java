/*
 * Lists the three orderings of month, day and year, each paired with a ResourceIds identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum DateOrder {
	MONTH_DAY_YEAR(ResourceIds.month_day_year),
	DAY_MONTH_YEAR(ResourceIds.day_month_year),
	YEAR_MONTH_DAY(ResourceIds.year_month_day);
	
	private int resId;
	
	DateOrder (int resId) {
		this.resId = resId;
	}
}
