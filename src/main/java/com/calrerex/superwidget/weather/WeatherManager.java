/*
 * Chooses the temperature unit and the weather provider from the WeatherSettings preferences and
 * returns one day of weather from that provider. A single instance, created on the first
 * getInstance call, keeps the context and the isMetric flag. It also copies the flag into the
 * static sharedIsMetric, which WeatherData reads when formatting. getWeather re-reads the flag
 * from preferences before every lookup, so a unit change takes effect on the next call.
 */
package com.calrerex.superwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrerex.superwidget.MCSView.properties.TemperatureUnit;
import com.calrerex.themer.logging.Logger;

import java.util.Locale;

import org.json.JSONException;

public class WeatherManager 
{
  private static WeatherManager instance;
  private Context context;
  private TemperatureUnit unit = TemperatureUnit.auto;
  
  // Singleton, access via getInstance
  private WeatherManager(Context context)
  {
    Logger.logDebug("SW:WeatherProviderNew","creating new singleton");

    // The context passed to the first getInstance call is kept for the singleton's lifetime; later
    // calls with other contexts reuse it.
    this.context = context;
    ServiceUrls.init(context);
    this.isMetric = isMetricFromPrefs(context);
    sharedIsMetric = isMetric;
    
  }
  
  public static synchronized WeatherManager getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new WeatherManager(context);
    }
    return instance;
  }
  
  
  public void refresh()
  {
    this.isMetric = isMetricFromPrefs(context);
    sharedIsMetric = isMetric;
    
  }
  
 public boolean isMetric;
 public static boolean sharedIsMetric;
  
  public static boolean isMetricFromPrefs(Context context)
  {
    boolean isMetric = true;
    
    SharedPreferences weatherSettings = context.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
    // Weather_unit 1 forces metric and 2 forces imperial; 0 or any other value means auto, which
    // decides by the default locale's country and treats every country not listed below as metric.
    int unitOrdinal = weatherSettings.getInt("Weather_unit", 0);
    Logger.logDebug("SW:WeatherProviderNew","getAutoIsMetric unit=" + unitOrdinal);
    switch(unitOrdinal) {
    case 1:	// metric
    	isMetric = true;
    	break;
    case 2:	// imperial
    	isMetric = false;
    	break;
    default:	// auto
    	String countryCode = Locale.getDefault().getCountry();
    	
    	if ("US".equals(countryCode)) isMetric = false;
    	else if ("BZ".equals(countryCode)) isMetric = false; // Belize
    	else if ("PR".equals(countryCode)) isMetric = false; // Puerto Rico
    	else if ("BM".equals(countryCode)) isMetric = false; // Bermuda
    	else if ("PW".equals(countryCode)) isMetric = false; // Palau
    	else if ("GU".equals(countryCode)) isMetric = false; // Guam
    	else if ("VI".equals(countryCode)) isMetric = false; // Virgin Islands, U.S.

    	break;
    }
    

    return isMetric;
  }
  public static int getProviderFromPrefs(Context context)
  {
    SharedPreferences weatherSettings = context.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
    // 0, which is also the default, selects the Yahoo provider in getWeather; any other value
    // selects OpenWeatherMap.
    int provider = weatherSettings.getInt("Weather_provider", 0);

    Logger.logDebug("SW:WeatherProviderNew","getWeatherProviderFromPreferences -"+provider);
    return provider;
  }
  
  public synchronized WeatherData getWeather(int day) throws JSONException
  {
    return getWeather(context, day);
  }
  
  public static WeatherData getWeather(Context context, int day) throws JSONException
  {
    WeatherManager.getInstance(context).refresh(); // Needed to refresh the isMetric variable
    int provider = 0;
    
    Logger.logDebug("SW:WeatherProviderNew", "getSavedWeatherData with isMetric=" + WeatherManager.getInstance(context).isMetric);

    Forecast forecast;
    WeatherData weather = null;
    // Loading last weather provider from settings
    provider = getProviderFromPrefs(context);
    if (provider == 0)
    {
      forecast = YahooWeatherProvider.getSavedWeather(context,
          WeatherManager.getInstance(context).isMetric);
      try {
    	// An index past the end of the Yahoo list yields createPlaceholderWeather, while a null
    	// entry falls through to createEmptyWeather.
    	weather = forecast.days.get(day);
    	if (weather != null) return weather;
      } catch (IndexOutOfBoundsException e) {
    	return YahooWeatherProvider.createPlaceholderWeather(context);
      }
      weather = YahooWeatherProvider.createEmptyWeather(context);
    }
    else
    {
      forecast = OpenWeatherMapProvider.getSavedForecast(context,
          WeatherManager.getInstance(context).isMetric);
      // Here an index past the end throws IndexOutOfBoundsException to the caller; only a null
      // entry is replaced.
      weather = (forecast.days.get(day)); 
    	if (weather == null) {
    		weather = OpenWeatherMapProvider.createEmptyWeather(context);
    	}
    }
    
    return weather;

  }
    
}
