/*
 * Temperature unit choices: two fixed scales plus an auto option.
 */
package com.calrerex.superwidget.MCSView.properties;

public enum TemperatureUnit {
	Celsius,
	Farenheit,
	auto;
}
