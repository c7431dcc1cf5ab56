/*
 * Base class for weather sources. It keeps Forecast slots for one locality, decides when a refresh
 * is due and persists the result. A subclass implements fetchForecast and fills slots through the
 * protected setters. matches is the entry point: it rate-limits calls, runs the fetch and, on
 * success, stamps lastGoodRefresh and writes the cache. The constructor reloads that cache, keyed
 * by the location's coordinate string, so the forecasts and the last refresh time survive a
 * restart.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;

import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.callbacks.BooleanPredicate;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public abstract class WeatherProvider implements BooleanPredicate {
  private RootProvider settings;
  private Locality location;
  /**
   * Index 0 holds current conditions and index d+1 holds day d. The list grows on demand in
   * getForecast and is never shrunk here.
   */
  private LinkedList<Forecast> forecasts;
  private long lastGoodRefresh = 0;
  private long lastAttempt = 0;
  /**
   * Counts failed attempts in a row. It rises before each attempt, returns to zero on success, and
   * goes to getRetryDelay to choose the wait before the next automatic try.
   */
  private int failureCount = 0;

  protected WeatherProvider(RootProvider settings, Locality location) {
    this.settings = settings;
    this.location = location;
    this.forecasts = new LinkedList<>();

    // try reading cache
    JSONObject cache = settings.getJsonStore().load(location.toCoordinateString());
    if (cache != null) {
      if (Logger.enabled)
        Logger.debug("WeatherProvider", "Reading Cache: " + location.toCoordinateString() + " / " + location.toId());
      try {
        if (Logger.enabled)
          Logger.verbose("WeatherProvider", cache.toString(2));
        lastGoodRefresh = cache.optLong("lastGoodRefresh");
        
        JSONObject temp = cache.getJSONObject("forecasts");
        
        // Keys must run from "0" with no gap, as saveCache writes them, and reading stops at the
        // first missing key. A JSON error keeps the slots already added and the restored
        // lastGoodRefresh.
        int i = 0;
        while (temp.has(Integer.toString(i))) {
          Forecast f = new Forecast(getContext(), settings.getWeatherConfig().isCelsius());
          f.fromJson(temp.getJSONObject(Integer.toString(i)));
          this.forecasts.add(i, f);
          i++;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  public void clearCache() {
    this.settings.getJsonStore().delete(location.toCoordinateString());
  }

  protected void saveCache() {
    if (Logger.enabled)
      Logger.debug("WeatherProvider", "Storing cache for: " + location.toCoordinateString() + " / " + location.toId());
    try {
      JSONObject json = new JSONObject();
      json.put("lastGoodRefresh", lastGoodRefresh);

      JSONObject temp = new JSONObject();
      int i = 0;
      for (Forecast f : forecasts) {
        temp.put(Integer.toString(i), f.toJson());
        i++;
      }
      json.put("forecasts", temp);
      settings.getJsonStore().save(location.toCoordinateString(), json);
      if (Logger.enabled)
        Logger.verbose("WeatherProvider", "Stored: " + json.toString(2));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
  }

  protected abstract boolean fetchForecast();

  /* Fetch forecast if required. This is dependent on failureCount, interval and last
   * pull time.
   */
  @Override
  public boolean matches(boolean force) {
    GlobalPreset weatherSettings = settings.getWeatherConfig();
    int retryDelay = weatherSettings.getRetryDelay(this.failureCount);
    int generalRefreshInterval = weatherSettings.getRefreshInterval();
    
    // refresh location if required
    if (location != null && location instanceof BooleanPredicate) {
      // The locality refreshes itself first, so a fetch uses current coordinates. Its result is
      // ignored.
      BooleanPredicate bp = ((BooleanPredicate) location);
      bp.matches(force);
    }

    // check forced + interval + timeout since last attempt
    if (((getTimeSinceAttempt() > retryDelay &&
        getTimeSinceGoodRefresh() > generalRefreshInterval && generalRefreshInterval != 0) || force)) {
      // This is reached when forced, or when both the retry delay since the last attempt and the
      // refresh interval since the last success have passed. An interval of 0 turns automatic
      // refresh off. The attempt is stamped and counted as a failure before fetching, so a failed
      // or throwing fetch still delays the next try.
      this.lastAttempt = System.currentTimeMillis();
      this.failureCount++;

      boolean b = this.fetchForecast();
      if (b) {
        if (Logger.enabled)
          Logger.debug("WeatherProvider", "Good weather update, forced: " + force);
        this.lastGoodRefresh = System.currentTimeMillis();
        this.failureCount = 0;
        this.saveCache();
        return true;
      } else {
        if (Logger.enabled)
          Logger.verbose("WeatherProvider", "Update Failed: " + this.failureCount);
      }
    }
    
    if (Logger.enabled)
      Logger.verbose("WeatherProvider",String.format(
          "Last location refresh too close: min: %ds/%ds, max %dm/%dm",
          this.getTimeSinceAttempt() / 1000,
          retryDelay / 1000,
          this.getTimeSinceGoodRefresh() / 1000 / 60,
          generalRefreshInterval / 1000 / 60
          ));

    // Returned both when no fetch was due and when the fetch failed.
    return false;
  }

  /**
   * With both at 0, the elapsed times become huge, so the next check fetches unless the interval
   * is 0. failureCount is not reset.
   */
  public void resetTimestamps() {
    lastGoodRefresh = 0;
    lastAttempt = 0;
  }

  public Calendar getLastGoodRefresh() {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(lastGoodRefresh);
    return c;
  }

  private long getTimeSinceAttempt() {
    return System.currentTimeMillis() - lastAttempt;
  }

  private long getTimeSinceGoodRefresh() {
    return System.currentTimeMillis() - lastGoodRefresh;
  }

  // handle high precision data (double -> int *1000)
  protected void setHumidity(int day, int h) {
    this.getForecast(day).humidity = h;
  }

  /**
   * The value is scaled by 1000 and truncated, so 1013.25 becomes 1013250.
   */
  protected void setPressure(int day, double pressure) {
    this.getForecast(day).pressure = (int) (pressure * 1000);
  }

  protected void setWindSpeed(int day, double speed) {
    this.getForecast(day).windSpeed = (int) (speed * 1000);
  }

  protected void setWindDir(int day, int dir) {
    this.getForecast(day).windDir = dir;
  }

  protected void setTemps(int day, int temp) {
    this.getForecast(day).tempMax = temp;
    this.getForecast(day).tempMin = temp;
  }

  protected void setTempMin(int day, int temp) {
    this.getForecast(day).tempMin = temp;
  }

  protected void setTempMax(int day, int temp) {
    this.getForecast(day).tempMax = temp;
  }
  
  protected void setCondition(int day, String condition) {
    this.getForecast(day).condition = condition;
  }
  
  protected void setCode(int day, int code) {
    this.getForecast(day).code = code;
  }

  protected Locality getLocation() {
    return this.location;
  }

  protected Context getContext() {
    return this.settings.getContext();
  }

  /**
   * Day -1 addresses slot 0. Missing slots up to the one asked for are created empty, so
   * getForecast(2) on a one-slot list adds three. Each new slot takes the Celsius setting current
   * at that moment.
   */
  public Forecast getForecast(int day) {
    day = day + 1; // today will be index 0 
    while (day >= this.forecasts.size()) {
      this.forecasts.add(new Forecast(this.getContext(), this.settings.getWeatherConfig().isCelsius()));
    }
    return this.forecasts.get(day);
  }
}
