/*
 * Holds one forecast slot's values and turns them into display text. Numeric fields use
 * Integer.MIN_VALUE to mark missing data, and each getter checks for it and returns a "??"
 * placeholder, or for the condition a localized unknown string. Temperatures are kept in
 * Fahrenheit. Pressure and wind speed are kept as thousandths so a double fits in an int.
 * WeatherProvider fills the protected fields directly through its setters, and fromJson and toJson
 * carry them through its cache under the same keys.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.util.FormatUtils;

public class Forecast {
  
  /**
   * Fixed at construction. It is passed to the temperature formatter and chooses between mps and
   * mph for wind speed.
   */
  private boolean metric = false;
  protected int code = 0;
  protected int tempMin = Integer.MIN_VALUE;
  protected int tempMax = Integer.MIN_VALUE;
  protected String condition = null;
  protected int humidity = Integer.MIN_VALUE;
  protected int pressure = Integer.MIN_VALUE;
  protected int windSpeed = Integer.MIN_VALUE;
  protected int windDir = Integer.MIN_VALUE;
  
  private Context ctx;
  
  protected Forecast(Context ctx, boolean metric) {
    this.ctx = ctx;
    this.metric = metric;
  }
  
  /**
   * A null object leaves every field as it is. A missing key falls back to the constructor's
   * sentinel, so missing values written by toJson read back as missing.
   */
  protected void fromJson(JSONObject json) {
    if (json != null) {
      this.tempMin = json.optInt("tempMin", Integer.MIN_VALUE);
      this.tempMax = json.optInt("tempMax", Integer.MIN_VALUE);
      this.humidity = json.optInt("humidity", Integer.MIN_VALUE);
      this.pressure = json.optInt("pressure", Integer.MIN_VALUE);
      this.windSpeed = json.optInt("windspeed", Integer.MIN_VALUE);
      this.windDir = json.optInt("winddir", Integer.MIN_VALUE);
      this.condition = json.optString("condition", null);
      this.code = json.optInt("code", 0);
    }
  }
  
  /**
   * Sentinels are written as they are. Key names must match fromJson exactly, including the
   * lowercase windspeed and winddir.
   */
  protected JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("tempMin", this.tempMin);
    json.put("tempMax", this.tempMax);
    json.put("humidity", this.humidity);
    json.put("pressure", this.pressure);
    json.put("windspeed", this.windSpeed);
    json.put("winddir", this.windDir);
    json.put("condition", this.condition);
    json.put("code", this.code);
    return json;
  }
  
  public String getCodeText() {
    return "" + this.code;
  }
  
  /**
   * Averages with integer division, so 50 and 55 give 52. If either bound is missing, the result
   * is "??".
   */
  public String getAvgTempText(boolean pct) {
    if (tempMin != Integer.MIN_VALUE && tempMax != Integer.MIN_VALUE)
      return FormatUtils.formatTemperatureFromFahrenheit((tempMin + tempMax) / 2, this.metric, false, pct);
    else
      return "??";
  }
  
  public String getMinTempText(boolean pct) {
    if (tempMin != Integer.MIN_VALUE)
      return FormatUtils.formatTemperatureFromFahrenheit(tempMin, this.metric, false, pct);
    else
      return "??";
  }
  
  public String getMaxTempText(boolean pct) {
    if (tempMax != Integer.MIN_VALUE)
      return FormatUtils.formatTemperatureFromFahrenheit(tempMax, this.metric, false, pct);
    else
      return "??";
  }
  
  public String getConditionText() {
    if (condition != null)
      return condition;
    else
      return this.ctx.getResources().getString(StringIds.text_unknown);
  }
  
  public String getHumidityText() {
    if (humidity != Integer.MIN_VALUE)
      return humidity + "%";
    else 
      return "??%";
  }

  /**
   * The value is stored times 1000, so 1013250 is formatted from 1013.25.
   */
  public String getPressureText() {
    if (pressure != Integer.MIN_VALUE)
      return FormatUtils.formatDecimal(pressure / 1000.0)  + "hPa";
    else
      return "??hPa";
  }

  /**
   * The stored value is mph times 1000. The metric branch also divides by the mph-per-m/s factor,
   * so 11184 shows about 5.0 mps, or 11.184 mph in the other branch.
   */
  public String getWindSpeedText() {
    if (windSpeed != Integer.MIN_VALUE)
      if (this.metric)
        return FormatUtils.formatDecimal(windSpeed / 1000.0 / 2.2369362920544d)  + "mps";
      else
        return FormatUtils.formatDecimal(windSpeed / 1000.0)  + "mph";
    else
      return "??";
  }
  
  public String getWindDirText() {
    if (windDir != Integer.MIN_VALUE)
      return windDir + "";
    else 
      return "??";
  }
  
  /**
   * Starts with Object's identity string, then lists the raw values, sentinels included.
   */
  @Override
  public String toString() {
    String nl = System.getProperty("line.separator");
    String result = getClass().getName() + " {" + nl;
    result += " TempMin: " + this.tempMin + nl;
    result += " TempMax: " + this.tempMax + nl;
    result += " Humidity: " + this.humidity + nl;
    result += " Pressure: " + this.pressure + nl;
    result += " WindSpeed: " + this.windSpeed + nl;
    result += " WindDir: " + this.windDir + nl;
    result += " Condition: " + this.condition + nl;
    result += " Code: " + this.code + nl;
    result += "}";
      
    return super.toString() + nl + result;
  }
  
  
}
