package com.calrerex.superwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base URLs of the weather and geocoding services, from the preferences file
 * "superwidget_services" (keys openweathermap_url, yahoo_weather_url, yahoo_query_url,
 * geocode_url); a key that is not set gives the service's public address.
 */
public final class ServiceUrls {
	private static Context appContext;

	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	private static synchronized String get(String key, String defaultUrl) {
		if (appContext == null) {
			return defaultUrl;
		}
		SharedPreferences prefs = appContext.getSharedPreferences("superwidget_services", Context.MODE_PRIVATE);
		return prefs.getString(key, defaultUrl);
	}

	public static String openWeatherMap() {
		return get("openweathermap_url", "http://api.openweathermap.org");
	}

	public static String yahooWeather() {
		return get("yahoo_weather_url", "http://weather.yahooapis.com");
	}

	public static String yahooQuery() {
		return get("yahoo_query_url", "http://query.yahooapis.com");
	}

	public static String geocoder() {
		return get("geocode_url", "http://maps.google.com");
	}
}
