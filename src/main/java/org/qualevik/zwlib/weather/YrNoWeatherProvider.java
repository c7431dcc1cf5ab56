/*
 * Fetches an XML location forecast over HTTP for the provider's coordinates and folds it into
 * Forecast slots. fetchForecast builds the request, opens a reader and hands it to parseForecast,
 * which walks the document once with a pull parser. Readings before the first symbol element are
 * also copied into slot 0 as current conditions. Later readings go to the running day. When a time
 * element begins a new calendar day, that day's temperature range and most frequent symbol code
 * are stored. The symbol table maps the feed's symbol numbers to codes that YahooWeatherProvider
 * turns into icons and text.
 */
package org.qualevik.zwlib.weather;

import android.annotation.SuppressLint;
import android.net.ParseException;

import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;

public class YrNoWeatherProvider extends WeatherProvider {

  // yr.no symbol number -> condition code
  private static final Map<Integer, Integer> SYMBOL_CODES = buildSymbolCodes();

  public YrNoWeatherProvider(RootProvider settings, Locality location) {
    super(settings, location);

  }

  @Override
  protected boolean fetchForecast() {
    boolean forecastResult = false;
    
    Locality location = this.getLocation();

    // With no locality, nothing is requested and the result is false.
    if (this.getLocation() == null) {
      Logger.error("YRNOWeatherProvider", "Locality not valid");
    } else {

      // fetch forecast for location
      String query;
      query = "http://api.yr.no/weatherapi/locationforecast/1.9/?lat=%s&lon=%s";
      String url = String.format(query,
          FormatUtils.formatDecimalTruncated(location.getLatitude()),
          FormatUtils.formatDecimalTruncated(location.getLongitude()
              ));

      // The reader is closed in finally even when parsing fails. ClientProtocolException must be
      // caught before IOException because it is a subclass of it. Either error is logged and gives
      // false.
      try {
        final Reader xml = HttpUtil.openReader(url);
        try {
          forecastResult = this.parseForecast(xml);
        } finally {
          if (xml != null) {
            xml.close();
          }
        }

      } catch (ClientProtocolException e) {
        Logger.error("YRNOWeatherProvider", "Error: " + e.getMessage());
        e.printStackTrace();
      } catch (IOException e) {
        Logger.error("YRNOWeatherProvider", "Error: " + e.getMessage());
        e.printStackTrace();
      }
    }
    return forecastResult;
  }

  /**
   * Returns true unless an exception escapes the element loop. Values set before that point stay
   * in the slots.
   */
  private boolean parseForecast(Reader xml) {

    boolean result = true;

    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlPullParser xpp = factory.newPullParser();

      xpp.setInput(xml);

      int eventType = xpp.getEventType();
      int day = 0;
      // Stays true until the first symbol element. While it is set, readings are also written to
      // slot 0 through day -1.
      boolean today = true;

      // These start outside any real range, so the first reading replaces both bounds.
      float minTemp = 1000;
      float maxTemp = -1000;
      Calendar currentDay = null;

      ArrayList<Integer> symbols = new ArrayList<>();

      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG) {
          try {

            String tag = xpp.getName();
            if ("time".equals(tag)) {
              // Days are split on each time element's end time. They are compared by day of year
              // in the device's time zone, because the Z in the parse pattern is a literal.
              String dateStr = xpp.getAttributeValue(null, "to");

              Calendar date = this.parseDate(dateStr);
              // The first time element only sets currentDay. At each later change, the Celsius
              // range is converted to Fahrenheit, the most frequent code picks the icon and text,
              // and the accumulators reset before day advances.
              if (currentDay != null  && date.get(Calendar.DAY_OF_YEAR) != currentDay.get(Calendar.DAY_OF_YEAR)) {

                // next day, store min / max
                this.setTempMin(day, FormatUtils.celsiusToFahrenheit(minTemp));
                this.setTempMax(day, FormatUtils.celsiusToFahrenheit(maxTemp));
                
                int yrnoCode = mostFrequent(symbols.toArray(new Integer[symbols.size()]));
                int code = YahooWeatherProvider.mapConditionIcon(yrnoCode); // used for icon
                String text = YahooWeatherProvider.conditionText(this.getContext(), yrnoCode); // used for text
                if (Logger.enabled)
                  Logger.verbose("YRNOWeatherProvider", "C:" + day + "," + text + ",YC:" + yrnoCode + ",RC:" + code + ",T:" + minTemp + "/" + maxTemp);
                
                this.setCode(day, code);
                this.setCondition(day, text);
                symbols = new ArrayList<Integer>();

                day++;
                minTemp = 1000;
                maxTemp = -1000;
              }
              currentDay = date;

            } else if ("temperature".equals(tag)) {
              // Before the first symbol, each temperature overwrites slot 0, so the last one read
              // wins. Every reading also widens the running day's range.
              float t = Float.parseFloat(xpp.getAttributeValue(null, "value"));
              if (today) {
                this.setTemps(-1, FormatUtils.celsiusToFahrenheit(t));
              }
              minTemp = Math.min(minTemp, t);
              maxTemp = Math.max(maxTemp, t);

            } else if ("symbol".equals(tag)) {
              // An unlisted number is still added as 0, so it counts in the day's vote.
              int numberCode = Integer.parseInt(xpp.getAttributeValue(null, "number"));
              int code = 0;
              if (SYMBOL_CODES.containsKey(numberCode)) {

                code = SYMBOL_CODES.get(numberCode);
              } else {
                Logger.warn("YRNOWeatherProvider", "Weather code not found: " + numberCode);
              }

              symbols.add(code);
              
              if (today) {
                // need this at start
                int iconCode = YahooWeatherProvider.mapConditionIcon(code); // used for icon
                String text = YahooWeatherProvider.conditionText(this.getContext(), code); // used for text

                this.setCode(-1, iconCode);
                this.setCondition(-1, text);
                if (Logger.enabled)
                  Logger.verbose("YRNOWeatherProvider", "YC:" + code + ",RC:" + iconCode + "," + text);
              }
              // Only the first symbol sets slot 0's icon and text. Clearing the flag stops every
              // later write to slot 0.
              today = false;

            } else if ("humidity".equals(tag)) {
              // Later readings on the same day overwrite earlier ones. The float is truncated, so
              // 87.6 becomes 87.
              int h = (int) Float.parseFloat(xpp.getAttributeValue(null, "value"));
              this.setHumidity(day, h);
              if (today) {
                this.setHumidity(-1, h);
              }
            } else if ("pressure".equals(tag)) {
              double p = Double.parseDouble(xpp.getAttributeValue(null, "value"));
              this.setPressure(day, p);
              if (today) {
                this.setPressure(-1, p);
              }
            } else if ("windSpeed".equals(tag)) {
              // Converted from metres per second to miles per hour before storing, so 5 mps
              // becomes about 11.18.
              double s = Double.parseDouble(xpp.getAttributeValue(null, "mps")) * 2.2369362920544d;
              this.setWindSpeed(day, s);
              if (today) {
                this.setWindSpeed(-1, s);
              }
            } else if ("windDirection".equals(tag)) {
              int d = (int) Float.parseFloat(xpp.getAttributeValue(null, "deg"));
              this.setWindDir(day, d);
              if (today) {
                this.setWindDir(-1, d);
              }
            }
          } catch (NumberFormatException e) {
            // A bad number skips only this element, and the loop goes on.
            Logger.error("YRNOWeatherProvider", "Error parsing data: " + e.getMessage());
            e.printStackTrace();
          }
        }
        eventType = xpp.next();
      }

    } catch (Exception e) {
      if (Logger.enabled)
        Logger.debug("YRNOWeatherProvider", e.toString());
      result = false;
    }

    return result;
  }

  @SuppressLint("SimpleDateFormat")
  private Calendar parseDate(String dateStr)  {
    Date date = null;
    // Returns null when the string does not match the pattern.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    try {
      date = simpleDateFormat.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
      Logger.error("YRNOWeatherProvider", "Unable to parse date: " + dateStr);
      return null;
    } catch (java.text.ParseException e) {
      Logger.error("YRNOWeatherProvider", "Unable to parse date: " + dateStr);
      e.printStackTrace();
      return null;
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    return calendar;
  }

  /**
   * Sorts a in place, then counts runs of equal values and keeps the longest. On a tie the smaller
   * value wins, because only a strictly longer run replaces the best one. For example, {3,1,3,2,1}
   * sorts to {1,1,2,3,3} and gives 1. Null or empty input gives 0.
   */
  public int mostFrequent(Integer[] a) {
    if (a == null || a.length == 0)
      return 0;

    Arrays.sort(a);

    int oldCode = a[0];
    int maxCode = a[0];
    int oldCodeCount = 1;
    int maxCount = 1;

    for (int i = 1; i < a.length; i++) {
      if (a[i] == oldCode) {
        oldCodeCount++;
      } else {

        if (oldCodeCount > maxCount) {
          maxCode = a[i - 1];
          maxCount = oldCodeCount;
        }

        oldCode = a[i];
        oldCodeCount = 1;
      }
    }

    // The final run is never compared inside the loop, so it is checked here.
    if (oldCodeCount > maxCount) {
      maxCode = a[a.length - 1];
      maxCount = oldCodeCount;
    }

    return maxCode;
  }

  @SuppressLint("UseSparseArrays")
  private static Map<Integer, Integer> buildSymbolCodes() {

    // Keys are the number attribute of symbol elements, and several keys share one value. Values
    // go unchanged to YahooWeatherProvider's icon and text lookups.
    Map<Integer, Integer> m = new HashMap<>();
    m.put(1, 32);
    m.put(2, 30);
    m.put(3, 30);
    m.put(4, 26);
    m.put(5, 9);
    m.put(6, 38);
    m.put(7, 18);
    m.put(8, 16);
    m.put(9, 9);
    m.put(10, 12);
    m.put(11, 38);
    m.put(12, 18);
    m.put(13, 16);
    m.put(14, 41);
    m.put(15, 20);
    m.put(16, 31);
    m.put(17, 29);
    m.put(18, 12);
    m.put(19, 16);
    m.put(20, 6);
    m.put(21, 7);
    m.put(22, 45);
    m.put(23, 37);

    return m;
  }
}
