package com.calrerex.superwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.superwidget.R;

/**
 * Base URLs of the weather and geocoding services, from the preferences file
 * "superwidget_services" (keys openweathermap_url, yahoo_weather_url, yahoo_query_url,
 * geocode_url). A key that is not set gives the string superwidget_services_url, the stand-in
 * server on this machine (stubs/server/WeatherServer.java).
 */
public final class ServiceUrls {
	private static Context appContext;

	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	private static synchronized String get(String key) {
		if (appContext == null) {
			return "";
		}
		SharedPreferences prefs = appContext.getSharedPreferences("superwidget_services", Context.MODE_PRIVATE);
		return prefs.getString(key, appContext.getString(R.string.superwidget_services_url));
	}

	public static String openWeatherMap() {
		return get("openweathermap_url");
	}

	public static String yahooWeather() {
		return get("yahoo_weather_url");
	}

	public static String yahooQuery() {
		return get("yahoo_query_url");
	}

	public static String geocoder() {
		return get("geocode_url");
	}
}
