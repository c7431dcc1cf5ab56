/*
 * Gets current conditions and a daily forecast from the OpenWeatherMap service and turns them into
 * a Forecast. getSavedForecast reuses the JSON strings stored in the OpenWeatherMapProvider
 * preferences while they are younger than SuperWidgetApp.dp15 milliseconds; otherwise it calls
 * fetchForecast with the last known location. fetchForecast builds both request URLs with the
 * append helpers, downloads them and parses them with parseForecast. Only when parsing succeeds
 * does it store the raw strings and the update time. parseForecast makes the current weather the
 * first day and fills the following days from the daily list.
 */
package com.calrerex.superwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.superwidget.location.AndroidLocationProvider;
import com.calrerex.superwidget.util.Utils;
import com.calrerex.themer.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenWeatherMapProvider
{
  /**
   * The current-weather base URL ends in '?', so its first parameter appears as '?&lat='; for
   * example, lat 40.5 and lon -3.7 append &lat=40.5&lon=-3.7.
   */
  public static String appendLocation (String string, Location location)
  {
    return string + "&lat=" + location.getLatitude() + "&lon=" + location.getLongitude(); 
  }
  
  public static String appendTimestamp (String string)
  {
    // Appends the current time in milliseconds as a bare parameter with no name, so every request
    // URL is different.
    return string + "&" + System.currentTimeMillis();
  }
  
  public static String appendLanguage (String string)
  {
    Logger.logDebug("SW:OpenWeatherMapProvider","appendLanguage()::"
          +"getDisplayLanguage="+Locale.US.getDisplayLanguage()
          +"::toString="+Locale.US.toString()
          +"::getISO3Language="+Locale.US.getISO3Language()
          +"::getLanguage="+Locale.US.getLanguage());

    // Uses the default locale's language code, for example de giving &lang=de, and keeps en from
    // Locale.US only if getDefault returns null.
    String sDefaultLanguage = Locale.US.getLanguage();
    // Fall back to English when there is no default locale
    Locale locDefault = Locale.getDefault();
    if (locDefault !=  null) {
      sDefaultLanguage = locDefault.getLanguage();
    }
    String sRet =  string + "&lang=" + sDefaultLanguage;
    return sRet;
 
  }
  
  public static String appendUnits (String string)
  {
    // Temperatures are always requested in Fahrenheit; WeatherData converts them to Celsius when
    // the display is metric.
    return string + "&units=imperial";
  }

  public static Forecast getSavedForecast(Context context, boolean isMetric) throws JSONException
  {
    Logger.logDebug("SW:OpenWeatherMapProvider","getSavedWeatherForecast()");
    Forecast forecast = null;

    SharedPreferences pref = context.getSharedPreferences("OpenWeatherMapProvider", Context.MODE_PRIVATE);
    long lastUpdateTime = pref.getLong("LAST_UPDATE_TIME", 0);
    
    
    // A null from getLastKnownWeather (either saved string missing) falls through to a fresh
    // fetch, while a JSONException from parsing propagates to the caller.
    if ((System.currentTimeMillis() - lastUpdateTime) < SuperWidgetApp.dp15)
    {
      Logger.logDebug("SW:OpenWeatherMapProvider","getSavedWeatherForecast(): within last expired time.");
      forecast = getLastKnownWeather(context, isMetric);
      if (forecast != null)
      {
        return forecast;
      }
    }
    
    Logger.logDebug("SW:OpenWeatherMapProvider","getSavedWeatherForecast(): getting weather from the actual.");
    Location location = AndroidLocationProvider.getBestLastKnownLocation(context);
    // Without a location it falls back to saved data regardless of its age, and that data may
    // itself be null.
    if (location == null)
    {
      Logger.logDebug("SW:OpenWeatherMapProvider","getSavedWeatherForecast(): bad location, using cached data");
      forecast = getLastKnownWeather(context, isMetric);
    }
    else
    {
      forecast = fetchForecast(context, location, isMetric);
    }
    return forecast;
  }

  /**
   * Builds a placeholder entry. Temperatures of Integer.MIN_VALUE make WeatherData's getters show
   * 0 with the suffix, and an id other than -1 lets a Forecast that starts with this entry pass
   * isValid.
   */
  public static WeatherData createEmptyWeather(Context context)
  {
    WeatherData weatherData = new WeatherData();
    weatherData.visible = true;
    weatherData.tempMin = Integer.MIN_VALUE;
    weatherData.tempMax = Integer.MIN_VALUE;
    weatherData.temp = Integer.MIN_VALUE;
    weatherData.description = "enable location/internet"; 
    weatherData.id = 800;
    weatherData.icon = "01d";
    weatherData.humidity = 0;
    weatherData.metric = false;
    return weatherData;
  }
  
  private static Forecast getLastKnownWeather(Context context, boolean metric) throws JSONException
  {
    SharedPreferences pref = context.getSharedPreferences("OpenWeatherMapProvider", Context.MODE_PRIVATE);
    String todayData = pref.getString("TODAY_DATA", null);
    String forecastData = pref.getString("FORECAST_DATA", null);
    // Both strings are needed because parseForecast uses the current and the daily JSON together;
    // if either is missing or empty, null is returned.
    if ( ! TextUtils.isEmpty(todayData) && ! TextUtils.isEmpty(forecastData) )
    {
      return parseForecast(todayData, forecastData, metric);
    }
    Logger.logDebug("SW:OpenWeatherMapProvider","getLastKnownWeather : Saved pref is null");
    return null;
  }

  /**
   * Synchronized on the class, so fetches run one at a time. If either download throws or parsing
   * fails, it returns null and saves nothing, so the previous cached strings are kept.
   */
  public static synchronized Forecast fetchForecast(Context context, Location location, boolean metric)
  {
    Logger.logDebug("SW:OpenWeatherMapProvider", "getWeatherForLocation()::Using location: "+location.getLatitude()+","+location.getLongitude());

    Logger.logDebug("SW:OpenWeatherMapProvider", "getWeatherForLocation()::go to server");

    String todaysStringUrl = ServiceUrls.openWeatherMap() + "/data/2.5/weather?";
    
    String todayURL = appendTimestamp(appendUnits(appendLanguage(appendLocation(todaysStringUrl, location))));

    String todaysData = null;

    try {
      // Uses a 2000 ms connect timeout and a 5000 ms read timeout; any exception ends the fetch
      // with null before the second request is made.
      todaysData = com.github.kevinsawicki.http.HttpRequest.get((CharSequence) todayURL).connectTimeout(2000).readTimeout(5000).body();
    } catch (Exception e) {
      Logger.logError("SW:OpenWeatherMapProvider", "today's data error", e);
      return null;
    }
    Logger.logDebug("SW:OpenWeatherMapProvider", "getWeatherForLocation()::got todaysData from server");

    String forecastStringUrl = ServiceUrls.openWeatherMap() + "/data/2.5/forecast/daily?mode=json&cnt=10";
    
    String forecastURL = appendTimestamp(appendUnits(appendLanguage(appendLocation(forecastStringUrl, location))));

    String forecastData = null;

    try {
      forecastData = com.github.kevinsawicki.http.HttpRequest.get((CharSequence) forecastURL).connectTimeout(2000).readTimeout(5000).body();
    } catch (Exception e) {
      Logger.logError("SW:OpenWeatherMapProvider", "forecast api error", e);
      return null;
    }
    Logger.logDebug("SW:OpenWeatherMapProvider", "getWeatherForLocation()::got forecastData from server");

    Forecast forecast = null;

    try
    {
      forecast = parseForecast(todaysData, forecastData, metric);

      if (forecast != null)
      {
        SharedPreferences pref = context.getSharedPreferences("OpenWeatherMapProvider", Context.MODE_PRIVATE);
        // Saved only after a successful parse, so later cache reads see text that parsed here;
        // commit writes synchronously. LAT and LON are stored rounded to whole degrees.
        pref.edit().putLong("LAST_UPDATE_TIME", System.currentTimeMillis())
            .putString("LAT", String.valueOf(Math.round(location.getLatitude())))
            .putString("LON", String.valueOf(Math.round(location.getLongitude())))
            .putString("TODAY_DATA", todaysData)
            .putString("FORECAST_DATA", forecastData)
            .commit();

      }

    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "server read error=", e);
    }
    return forecast;
  }

  /**
   * The returned days list starts with the current conditions, carrying today's min and max from
   * the daily list, followed by every daily entry after today's.
   */
  public static Forecast parseForecast(String todaysData, String forecastData, boolean metric) throws JSONException
  {
    Logger.logDebug("SW:OpenWeatherMapProvider", "parse getWeatherForecast() from strings::todaysData="+todaysData+"\n::forecastData="+forecastData);

    JSONArray daysJSONArray = (new JSONObject(forecastData)).getJSONArray("list");

    Forecast forecast = new Forecast();
    forecast.days = new ArrayList<WeatherData>();

    JSONObject todaysJSON = new JSONObject(todaysData);
    WeatherData weatherData = parseCurrentWeather(todaysJSON, metric);

    // Take tempMax and tempMin from the forecast item for today
    int x = -1;
    if (daysJSONArray != null && daysJSONArray.length() > 0)
    {
      WeatherData firstData = new WeatherData();

      boolean insideDate = false;
      // Scans forward from index 0 until an entry's date, formatted as yyyyMMdd in the default
      // time zone, equals today's. For list dates of yesterday, today and tomorrow, the loop stops
      // at x = 1. If no entry matches, x reaches the list length and getJSONObject throws
      // JSONException.
      while (!insideDate)
      {
        x += 1;
        JSONObject onlyOne = daysJSONArray.getJSONObject(x);
        firstData = parseDailyWeather(onlyOne,metric);
        
        // comparing only year, month and day
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        java.util.Date weatherDate = new java.util.Date(firstData.timestamp);

        SimpleDateFormat sdfd= new SimpleDateFormat("yyyyMMdd");
        Logger.logDebug("SW:OpenWeatherMapProvider"," "+sdfd.format(date)+"  "+sdfd.format(weatherDate));
        
        if (sdfd.format(date).equals(sdfd.format(weatherDate)))
        {
          insideDate = true;
        }
      }

      // The current readings' own temp_min and temp_max are replaced by the matched daily entry's
      // values.
      weatherData.tempMax = firstData.tempMax;
      weatherData.tempMin = firstData.tempMin;
    }
    forecast.days.add(weatherData);

    if (daysJSONArray != null && daysJSONArray.length() > 0)
    {
      // Continues right after the matched entry, so in the example above days holds the current
      // weather followed by entries from index 2 on. With an empty list this block is skipped and
      // only today remains.
      for (x += 1; x < daysJSONArray.length(); x++)
      {
        JSONObject onlyOne = daysJSONArray.getJSONObject(x);
        WeatherData currentDay = parseDailyWeather(onlyOne, metric);
        
        forecast.days.add(currentDay);
      }
    }

    return forecast;
  }

  /**
   * Each section fails on its own. A missing main object leaves the temperatures at 0 and wind
   * null; a missing wind object, speed or deg leaves a partly filled Wind; a missing weather array
   * leaves id at -1.
   */
  private static WeatherData parseCurrentWeather(JSONObject weatherJSON, boolean metric)
  {
    Logger.logDebug("SW:OpenWeatherMapProvider", "raw weather data is: \n "+weatherJSON.toString());

    WeatherData out = new WeatherData();
    out.metric = metric;
    try
    {
      JSONObject mainJSON = weatherJSON.getJSONObject("main");
      out.temp = Math.round(mainJSON.getInt("temp"));
      out.tempMin = Math.round(mainJSON.getInt("temp_min"));
      out.tempMax= Math.round(mainJSON.getInt("temp_max"));
      out.humidity = Math.round(mainJSON.getInt("humidity"));
      Wind wind = new Wind();
      out.wind = wind;
      
      try {
        JSONObject windJSON = weatherJSON.getJSONObject("wind");
        wind.speed = windJSON.getString("speed");
        wind.degree = windJSON.getString("deg");
        try {
			// gust is optional; when it is absent the field stays null.
			wind.gust = windJSON.getString("gust");
		} catch (Exception keyNotFound) {
			// Nothing. Don't set this parameter
		}
      }
      catch (JSONException e)
      {
        Log.e("SW:OpenWeatherMapProvider", "wind", e);
      }
      
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "temp", e);
    }

    try
    {
      JSONArray weather = weatherJSON.getJSONArray("weather");
      if (weather != null && weather.length() > 0)
      {
        // Each entry overwrites description, id and icon, and the loop stops at the first
        // non-empty description, so if every description is empty the last entry's values remain.
        for (int i = 0; i < weather.length(); i++)
        {
          JSONObject dataPoint = weather.getJSONObject(i);
          out.description = Utils.capitalizeWords(dataPoint.getString("description"));
          out.id = Integer.valueOf(dataPoint.getString("id"));
          out.icon = dataPoint.getString("icon");

          if (!TextUtils.isEmpty(out.description))
          {
            break;
          }
        }
      }
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "weather", e);
    }

    return out;
  }

  private static WeatherData parseDailyWeather(JSONObject onlyOne, boolean metric)
  {
    WeatherData out = new WeatherData();
    out.metric = metric;

    try
    {
      // dt is in seconds while Date expects milliseconds; for example, dt 86400 becomes 86400000.
      out.timestamp = onlyOne.getLong("dt") * 1000;
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "date", e);
    }

    try
    {
      JSONObject temps = onlyOne.getJSONObject("temp");
      // Daily entries keep min and max inside a temp object, unlike the main object of the current
      // response.
      out.tempMin = Math.round(temps.getInt("min"));
      out.tempMax = Math.round(temps.getInt("max"));
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "temp", e);
    }

    try
    {
      out.humidity = Math.round(onlyOne.getInt("humidity"));
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "humidity", e);
    }

    try
    {
      // Same selection as in parseCurrentWeather: the first entry with a non-empty description,
      // otherwise the last entry.
      JSONArray weather = onlyOne.getJSONArray("weather");
      if (weather != null && weather.length() > 0)
      {
        for (int i = 0; i < weather.length(); i++)
        {
          JSONObject dataPoint = weather.getJSONObject(i);
          out.description = Utils.capitalizeWords(dataPoint.getString("description"));
          out.id = Integer.valueOf(dataPoint.getString("id"));
          out.icon = dataPoint.getString("icon");

          if (!TextUtils.isEmpty(out.description))
          {
            break;
          }
        }
      }
    }
    catch (JSONException e)
    {
      Log.e("SW:OpenWeatherMapProvider", "weather", e);
    }

    return out;
  }

}
