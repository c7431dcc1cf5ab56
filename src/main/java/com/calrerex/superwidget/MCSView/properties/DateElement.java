/*
 * Names the parts a date can show, from the whole date down to day, month, year and week number.
 * Each part carries a ResourceIds identifier in resId.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum DateElement {
	DATE(ResourceIds.group_date_date),
	DAY_OF_MONTH(ResourceIds.group_date_day_of_month),
	DAY_OF_WEEK(ResourceIds.group_date_day_of_week),
	MONTH(ResourceIds.group_date_month),
	YEAR(ResourceIds.group_date_year),
	WEEK_OF_YEAR(ResourceIds.group_date_week_of_year);
	
	private int resId;
	
	DateElement (int resId) {
		this.resId = resId;
	}
}
