/*
 * Year shown in full or short form, each with a ResourceIds identifier.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum YearFormat {
	FULL(ResourceIds.year_full),
	SHORT(ResourceIds.year_short);
	
	private int resId;
	
	YearFormat (int resId) {
		this.resId = resId;
	}
}
