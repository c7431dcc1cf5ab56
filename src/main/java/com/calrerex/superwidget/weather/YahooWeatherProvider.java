/*
 * Turns a device location into a weather Forecast in two network steps: the coordinates are
 * geocoded into a WOEID, then that WOEID's forecast feed is downloaded and parsed from XML, with
 * the current day at index 0 of days. Each valid download is written to a private preference file,
 * together with the time and rounded coordinates. getSavedWeather reuses that raw XML while it is
 * recent, or whenever no location is known, and otherwise fetches anew. It then swaps the current
 * day's icon to a night variant outside sunrise to sunset.
 */
package com.calrerex.superwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.SuperWidgetApp;
import com.calrerex.superwidget.location.AndroidLocationProvider;
import com.calrerex.superwidget.providers.sun.SunTimes;
import com.calrerex.themer.logging.Logger;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YahooWeatherProvider {
    /**
     * Used by parseWeatherXml and set up once in the static block with namespace processing on, so
     * prefixed elements match by their local names. It stays null if creation failed.
     */
    private static XmlPullParserFactory parserFactory;

    static {
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
            Log.e("SW:YahooWeatherProvider", "Could not instantiate XmlPullParserFactory", e);
        }
    }

    /**
     * Keeps the fetched forecast only when it exists and isValid(). A null WOEID, or any
     * WeatherException from either step, yields null, so callers never see the exception. The
     * method is synchronized on the class, as fetchWeatherForWoeid is, so only one fetch runs at a
     * time.
     */
    public static synchronized Forecast fetchWeatherAtLocation(Context context, Location location,
            boolean metric) {
        Forecast forecast = null;
        Logger.logDebug("SW:YahooWeatherProvider", "Using location: " + location.getLatitude()
                + "," + location.getLongitude());
        try {
            String woeid = lookupWoeid(location);
            if (woeid != null) {
                Logger.logDebug("SW:YahooWeatherProvider", "Trying WOEID: " + woeid);
                Forecast tempForecast = fetchWeatherForWoeid(context, location, woeid, metric);
                if (tempForecast != null && tempForecast.isValid()) {
                    forecast = tempForecast;
                }
            }
        } catch (WeatherException e) {
            Logger.logDebug("SW:YahooWeatherProvider", "Cant update weather: " + e.getMessage());
        }
        return forecast;
    }

    /**
     * Downloads and parses the feed for woeid, and caches the raw XML when the result is valid, so
     * getLastKnownWeather can rebuild it later. The request always asks for units "f"; metric only
     * marks each WeatherData.
     */
    private static synchronized Forecast fetchWeatherForWoeid(Context context, Location location,
            String woeid, boolean metric) throws WeatherException {
        String url = buildForecastUrl(woeid, "f");

        String data = fetchForecastData(url);
        // fetchForecastData swallows network errors and returns null, so the null is turned here
        // into a retryable WeatherException that the caller's catch handles.
        if (data == null) {
            throw new WeatherException(true, ResourceIds.no_weather_data,
                    "Error getting weather data.", new Exception("data is null"));
        }
        Logger.logDebug("SW:YahooWeatherProvider", "WEATHERURL: " + url);
        Logger.logDebug("SW:YahooWeatherProvider", "WEATHERDATA: " + data);

        Forecast forecast = parseWeatherXml(context, data, metric);

        // Only a valid forecast replaces the cache, so a bad response leaves the previous good
        // data and its LAST_UPDATE_TIME in place.
        if (forecast != null && forecast.isValid()) {
            SharedPreferences pref = context.getSharedPreferences("YahooWeatherProvider", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putLong("LAST_UPDATE_TIME", System.currentTimeMillis());
            // Coordinates are rounded to whole degrees, e.g. 47.6 is stored as "48" and -122.5 as
            // "-122", because Math.round rounds halves upward.
            edit.putString("LAT", String.valueOf(Math.round(location.getLatitude())));
            edit.putString("LON", String.valueOf(Math.round(location.getLongitude())));
            edit.putString("DATA", data);
            edit.commit();
        }
        return forecast;
    }

    /**
     * Builds the Forecast in one pass. The current day exists before parsing starts. The condition
     * element fills its current temperature, code, icon and text, and the wind element fills its
     * wind speed and direction as raw strings. IO, XML and date errors become retryable
     * WeatherException. A missing or non-numeric attribute makes Integer.parseInt throw
     * NumberFormatException, which is not one of the caught types.
     */
    private static Forecast parseWeatherXml(Context context, String data, boolean metric)
            throws WeatherException {
        Forecast forecast = new Forecast();
        LinkedList<WeatherData> days = new LinkedList<WeatherData>();
        forecast.days = days;

        try {
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(new StringReader(data));

            WeatherData day = new WeatherData();
            days.addFirst(day);
            day.metric = metric;
            int eventType = parser.getEventType();
            int dayCount = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("condition".equals(parser.getName())) {
                        day.temp = Integer.parseInt(
                                parser.getAttributeValue(null, "temp"));
                        day.id = Integer.parseInt(
                                parser.getAttributeValue(null, "code"));
                        day.icon = conditionCodeToIcon(day.id);
                        day.description = getConditionText(context, day.id);
                    } else if ("wind".equals(parser.getName())) {
                        // Reuses an existing Wind, so a repeated wind element overwrites its
                        // values rather than replacing the object.
                        if (day.wind == null) {
                            day.wind = new Wind();
                        }
                        day.wind.speed = parser.getAttributeValue(null, "speed");
                        day.wind.degree = parser.getAttributeValue(null, "direction");
                    } else if ("forecast".equals(parser.getName())) {

                        dayCount += 1;
                        // The first forecast entry belongs to the current day
                        WeatherData forecastDay;
                        // Later entries are appended after the current day, so days keeps feed
                        // order. For example, three forecast elements give three days in total,
                        // not four.
                        if (dayCount > 1) {
                            forecastDay = new WeatherData();
                            forecastDay.metric = metric;
                            days.addLast(forecastDay);
                        } else {
                            forecastDay = day;
                        }

                        // On the merged current day the code goes to sourceId, so it does not
                        // overwrite the id, icon and description taken from the condition element.
                        // New days get those three values only here.
                        if (dayCount == 1) {
                            forecastDay.sourceId = Integer.parseInt(
                                    parser.getAttributeValue(null, "code"));
                        } else {
                            forecastDay.id = Integer.parseInt(
                                    parser.getAttributeValue(null, "code"));
                            forecastDay.icon = conditionCodeToIcon(forecastDay.id);
                            forecastDay.description = getConditionText(context, forecastDay.id);
                        }
                        forecastDay.tempMin = Integer.parseInt(
                                parser.getAttributeValue(null, "low"));
                        forecastDay.tempMax = Integer.parseInt(
                                parser.getAttributeValue(null, "high"));

                        // The date must be a day number, an English month abbreviation and a year,
                        // separated by spaces. It is read in the default time zone, and any
                        // mismatch raises ParseException.
                        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        forecastDay.timestamp = df.parse(
                                parser.getAttributeValue(null, "date")).getTime();
                    }
                }

                eventType = parser.next();
            }
            Logger.logDebug("SW:YahooWeatherProvider", "WEATHER: "+day);
        } catch (IOException e) {
            throw new WeatherException(true, ResourceIds.no_weather_data,
                    "Error parsing weather feed XML.", e);
        } catch (XmlPullParserException e) {
            throw new WeatherException(true, ResourceIds.no_weather_data,
                    "Error parsing weather feed XML.", e);
        } catch (ParseException e) {
            throw new WeatherException(true, ResourceIds.no_weather_data,
                    "Error parsing weather feed XML.", e);
        }
        return forecast;
    }

    /**
     * Example: woeid "123" gives ServiceUrls.yahooWeather() followed by
     * "/forecastrss?w=123&u=f&d=10".
     */
    private static String buildForecastUrl(String woeid, String units) {
        return ServiceUrls.yahooWeather() + "/forecastrss?w=" + woeid + "&u=" + units
                + "&d=" + 10;
    }

    /**
     * A cache younger than SuperWidgetApp.dp15 (compared with the milliseconds elapsed since
     * LAST_UPDATE_TIME) is parsed first. Without a last known location the cache is used whatever
     * its age; with one, a missing or stale cache triggers a network fetch. isCelcius is passed on
     * as the metric flag. The result is null when there is neither a cache nor a successful fetch.
     */
    public static Forecast getSavedWeather(Context context, boolean isCelcius) {
        Logger.logDebug("SW:YahooWeatherProvider", "getSavedWeatherForecast()");
        Forecast savedForecast = null;
        SharedPreferences pref = context.getSharedPreferences("YahooWeatherProvider", Context.MODE_PRIVATE);
        // The default of 0 makes a cache that was never written look very old, so the age test
        // fails.
        long lastUpdateTime = pref.getLong("LAST_UPDATE_TIME", 0);

        if ((System.currentTimeMillis() - lastUpdateTime) < SuperWidgetApp.dp15) {
            Logger.logDebug("SW:YahooWeatherProvider",
                    "getSavedWeatherForecast(): within last expired time.");
            savedForecast = getLastKnownWeather(context, isCelcius);

        }

        Location location = AndroidLocationProvider.getBestLastKnownLocation(context);

        if (location == null) {
            Logger.logDebug("SW:YahooWeatherProvider",
                    "getSavedWeatherForecast(): bad location, using cached data");
            savedForecast = getLastKnownWeather(context, isCelcius);
        } else {
            if (savedForecast == null) {
                Logger.logDebug("SW:YahooWeatherProvider",
                        "getSavedWeatherForecast(): getting weather from the actual.");
                savedForecast = fetchWeatherAtLocation(context, location, isCelcius);
            }
            // The night swap needs a location for SunTimes and at least one day to edit.
            if (savedForecast != null && savedForecast.days != null && savedForecast.days.size() > 0) {

                // Check sun timings:
                java.util.Calendar cal = java.util.Calendar.getInstance();
                SunTimes sunTimings = new SunTimes(cal, location.getLatitude(),
                        location.getLongitude(), java.util.TimeZone.getDefault());
                // Daylight means strictly after sunrise and strictly before sunset, so exactly at
                // either moment the icon switches to night.
                boolean isDaylight = cal.after(sunTimings.sunrise)
                        && cal.before(sunTimings.sunset);
                if (!isDaylight) {
                    // Every 'd' in the current day's icon becomes 'n', e.g. "10d" becomes "10n".
                    String icon = savedForecast.days.get(0).icon.replace('d', 'n');
                    savedForecast.days.get(0).icon = icon;
                }
            }
        }
        return savedForecast;
    }

    /**
     * Differs from createEmptyWeather only in visible being true. Every temperature is
     * Integer.MIN_VALUE.
     */
    public static WeatherData createPlaceholderWeather(Context context) {
        WeatherData data = new WeatherData();
        data.visible = true;
        data.tempMin = Integer.MIN_VALUE;
        data.tempMax = Integer.MIN_VALUE;
        data.temp = Integer.MIN_VALUE;
        data.description = "enable location/internet";
        data.id = 800;
        data.icon = "01d";
        data.humidity = 0;
        data.metric = false;
        return data;
    }

    /**
     * Same values as createPlaceholderWeather, except that visible is false.
     */
    public static WeatherData createEmptyWeather(Context context) {
        WeatherData data = new WeatherData();
        data.visible = false;
        data.tempMin = Integer.MIN_VALUE;
        data.tempMax = Integer.MIN_VALUE;
        data.temp = Integer.MIN_VALUE;
        data.description = "enable location/internet";
        data.id = 800;
        data.icon = "01d";
        data.humidity = 0;
        data.metric = false;
        return data;
    }

    /**
     * Reparses the DATA preference with the caller's isCelcius as the metric flag. Nothing cached,
     * or text that fails to parse, gives null after logging instead of throwing.
     */
    private static Forecast getLastKnownWeather(Context context, boolean isCelcius) {
        Forecast f = null;
        SharedPreferences pref = context.getSharedPreferences("YahooWeatherProvider", Context.MODE_PRIVATE);

        String data = pref.getString("DATA", null);

        if (TextUtils.isEmpty(data)) {
            Logger.logDebug("SW:YahooWeatherProvider",
                    "getLastKnownWeather : Saved pref is null");
        } else {
            try {
                f = parseWeatherXml(context, data, isCelcius);
            } catch (WeatherException e) {
                Log.e("SW:YahooWeatherProvider", "Cant read cache: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return f;
    }

    /**
     * Fills the latitude and then the longitude into the geocoding query's text value, fetches the
     * query, and extracts the WOEID. A failed fetch throws a retryable WeatherException. A
     * response without a woeid element returns null.
     */
    private static String lookupWoeid(Location location) throws WeatherException {
        String q = String.format(
                ServiceUrls.yahooQuery() + "/v1/public/yql?q=select * "
                        + "from geo.placefinder where text=\"%s,%s\" and gflags=\"R\"",
                String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()));
        Logger.logDebug("SW:YahooWeatherProvider", "Geocoding: " + q);
        String data = fetchForecastData(q);
        if (data == null) {
            throw new WeatherException(true, ResourceIds.no_weather_data, "Error getting WOEID.",
                    new Exception("data is null"));
        }
        Logger.logDebug("SW:YahooWeatherProvider", "WOEIDDATA: " + data);
        return parseWoeid(new StringReader(data));
    }

    /**
     * Remembers the most recent start tag's name and returns the first text event seen while that
     * name is "woeid", leaving the loop at once. It uses a fresh default factory, not the shared
     * one. Any exception is logged and yields null.
     */
    private static String parseWoeid(Reader xmlReader) {
        String woeid = null;
        String targetTag = null;
        // Parse XML response to extract the WOEID
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(xmlReader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    targetTag = parser.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    if ("woeid".equals(targetTag)) {
                        woeid = parser.getText();
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.d("SW:YahooWeatherProvider", "Problem parsing WOEID: " + e);
        }
        return woeid;
    }

    /**
     * Returns the response body from HttpUtils.httpGet, or null when that call throws anything.
     * Both network steps rely on this null to signal failure.
     */
    private static String fetchForecastData(String url) {

        String contents = null;
        try {
            contents = HttpUtils.httpGet(url);
        } catch (Exception e) {
            Logger.logError("SW:YahooWeatherProvider", "forecast api error", e);
        }
        return contents;
    }

    /**
     * @param condition The weather condition code
     * @return The icon name associated with the <code>condition</code>
     */
    protected static String conditionCodeToIcon(int condition) {
        String icon;

        // Branches are tested in ascending order, so each one needs only an upper bound. For
        // example, code 26 passes every test up to 25 and matches <= 28, giving "04d". Negative
        // codes hit the first test and give "11d", and codes above 47 reach the final else. Every
        // name ends in 'd', which getSavedWeather swaps for 'n'.
        if (condition <= 2)
            icon = "11d";
        else if (condition <= 4)
            icon = "11d";
        else if (condition <= 7)
            icon = "10d";
        else if (condition <= 9)
            icon = "10d";
        else if (condition == 10)
            icon = "50d";
        else if (condition <= 12)
            icon = "09d";
        else if (condition == 13)
            icon = "13d";
        else if (condition <= 16)
            icon = "13d";
        else if (condition <= 18)
            icon = "50d";
        else if (condition == 19)
            icon = "50d";
        else if (condition == 20)
            icon = "50d";
        else if (condition == 21)
            icon = "50d";
        else if (condition == 23)
            icon = "11d";
        else if (condition == 24)
            icon = "01d";
        else if (condition == 25)
            icon = "01d";
        else if (condition <= 28)
            icon = "04d";
        else if (condition <= 30)
            icon = "02d";
        else if (condition <= 32)
            icon = "01d";
        else if (condition <= 34)
            icon = "01d";
        else if (condition == 35)
            icon = "50d";
        else if (condition == 36)
            icon = "01d";
        else if (condition <= 39)
            icon = "11d";
        else if (condition == 40)
            icon = "10d";
        else if (condition <= 42)
            icon = "13d";
        else if (condition == 44)
            icon = "02d";
        else if (condition == 45)
            icon = "11d";
        else if (condition == 46)
            icon = "13d";
        else if (condition == 47)
            icon = "11d";
        else
            icon = "01d";
        return icon;
    }

    /**
     * Gets the text description for the supplied weather condition code. Uses
     * the string resources referenced by
     * ew_weather_yahoo_conditions to connect the code to a
     * human-readable string.
     *
     * @param condition The weather condition code
     * @return The description to use for the selected condition
     */
    protected static String getConditionText(Context context, int condition) {
        // A code below the array's length selects that entry. With N entries, code N or higher
        // gets the unavailable string instead.
        Resources r = context.getResources();
        return r.getStringArray(ProviderIds.ew_weather_yahoo_conditions).length > condition ?
                r.getStringArray(ProviderIds.ew_weather_yahoo_conditions)[condition] :
                r.getString(ResourceIds.ew_weather_yahoo_conditions_unavailable);
    }

}
