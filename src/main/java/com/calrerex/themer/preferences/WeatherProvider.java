/*
 * Weather data provider choices, each with a display label.
 */
package com.calrerex.themer.preferences;

enum WeatherProvider {
	YAHOO("Yahoo"), OPENWEATHERMAP("Openweathermap");
	
	public String label;
	
	private WeatherProvider(String label) {
		this.label = label;
	}
}
