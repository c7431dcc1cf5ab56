/*
 * Temperature unit choices, each carrying a display label.
 */
package com.calrerex.themer.preferences;

enum TemperatureUnit {
	AUTO("Auto"), CELSIUS("Celsius"), FAHRENHEIT("Fahrenheit");
	
	public String label;
	
	private TemperatureUnit(String label) {
		this.label = label;
	}
}
