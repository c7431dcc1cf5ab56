/*
 * Lists the battery display styles. The constructor sets each constant's ResourceIds identifier
 * once, and it is held in resId.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum BatteryStyle {
	LEVEL(ResourceIds.group_battery_level),
	STATUS(ResourceIds.group_battery_status),
	BAR(ResourceIds.group_battery_bar),
	CIRCLE(ResourceIds.group_battery_circle);
	
	private int resId;
	
	BatteryStyle (int resId) {
		this.resId = resId;
	}
}
