/*
 * Weather values a widget element can show, each with a ResourceIds identifier exposed through
 * getResId. WeatherProperties saves the chosen constant by ordinal, so the order of the constants
 * matters.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum WeatherType {
	TEMP(ResourceIds.group_weather_temp),
	MIN_TEMP(ResourceIds.group_weather_min_temp),
	MAX_TEMP(ResourceIds.group_weather_max_temp),
	CONDITION(ResourceIds.group_weather_condition),
	HUMIDITY(ResourceIds.group_weather_humidity),
	WIND(ResourceIds.group_weather_wind_condition);
	
	private int resId;
	
	WeatherType (int resId) {
		this.resId = resId;
	}
	
	public int getResId () {
		return resId;
	}
}
