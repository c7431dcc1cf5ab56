/*
 * Supplies weather data for a locality in two network steps. fetchForecast first rejects a missing
 * locality or one at latitude and longitude 0. lookupWoeid then turns the coordinates into a WOEID
 * with a reverse query, falling back to a query by name and region, and parseWoeid takes the first
 * woeid element from either XML reply. The forecast feed for that WOEID is read by parseForecast,
 * which streams the XML and stores values through the inherited setters. Failures are logged or
 * printed and end in false.
 */
package org.qualevik.zwlib.weather;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;

public class YahooWeatherProvider extends WeatherProvider
{

    public YahooWeatherProvider(RootProvider parent, Locality loc)
    {
        super(parent, loc);
    }

    /**
     * Obtain a new forecast using the provided locality. Return true if data is retrieved, false otherwise.
     */
    @Override
    protected boolean fetchForecast()
    {
        // Returns true only when parseForecast read the whole feed. A null locality, the 0:0
        // position or an I/O failure leaves result false.
        final Locality locality = getLocation();
        // Look up the correct WOEID from the Yahoo! service
        final String woeid;
        boolean result = false;
        if (locality == null) {
            Logger.error("YahooWeatherProvider", "Locality not valid");
        }
        else if (locality.getLatitude() == 0.0 && locality.getLongitude() == 0.0) {
            Logger.error("YahooWeatherProvider", "Locality not valid, 0:0 lat/lon");
        }
        else {
            try {
                woeid = lookupWoeid(locality);
                if (Logger.enabled) Logger.debug("YahooWeatherProvider", "Got WOEID: " + woeid);
                result = fetchForecast(woeid);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean fetchForecast(String woeid) throws IOException
    {
        // The WOEID is inserted at %s. HttpUtil.openReader may return null, which is reported as
        // false without parsing.
        final String url = String.format("http://weather.yahooapis.com/forecastrss?w=%s&u=f&d=10", woeid);
        final Reader reader = HttpUtil.openReader(url);
        return reader != null && parseForecast(reader);
    }

    /**
     * Uses the name and region query only when the coordinate query gave no woeid, including when
     * it gave no reader. An IOException from either request or from URLEncoder is logged, and
     * whatever woeid was found so far, usually null, is returned.
     */
    private static String lookupWoeid(Locality locality)
    {
        String woeid = null;
        final String lat;
        final String lng;
        String url;
        try {
            lat = FormatUtils.formatDecimalTruncated(locality.getLatitude());
            lng = FormatUtils.formatDecimalTruncated(locality.getLongitude());

            if (Logger.enabled) Logger.verbose("YahooWeatherProvider", "Geocoding: " + lat + " / " + lng);

            url = String.format("http://query.yahooapis.com/v1/public/yql?q="
                    + "select * from geo.placefinder where text=\"%s,%s\" and gflags=\"R\"", lat, lng);

            Reader reader = HttpUtil.openReader(url);
            if (reader != null) {
                woeid = parseWoeid(reader);
            }
            else {
                woeid = null;
            }

            if (woeid == null) {
                if (Logger.enabled) Logger.verbose("YahooWeatherProvider", "Falling back to forward geocoder");
                // Name and region are URL-encoded as UTF-8, so spaces and punctuation survive in
                // the query string.
                url = String.format("http://where.yahooapis.com/geocode?q=%s,%s",
                        URLEncoder.encode(locality.getName(), "UTF-8"),
                        URLEncoder.encode(locality.getRegion(), "UTF-8") );
                reader = HttpUtil.openReader(url);
                if (reader != null) {
                    woeid = parseWoeid(reader);
                }
            }
        } catch (IOException e) {
            if (Logger.enabled) Logger.debug("YahooWeatherProvider", "IOException while fetching Woeid: " + e);
        }

        return woeid;
    }

    /**
     * Remembers the name of the last start tag, takes the first text event seen while that name is
     * woeid, then stops; the reader is closed after the loop. Any parser or I/O exception is
     * logged and yields null.
     */
    private static String parseWoeid(Reader is)
    {
        String woeid = null;

        try {
            final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is);
            String currentTag = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = parser.getName();
                }
                else if (eventType == XmlPullParser.TEXT) {
                    if ("woeid".equals(currentTag)) {
                        woeid = parser.getText();
                        break;
                    }
                }
                eventType = parser.next();
            }
            is.close();
        } catch (Exception e) {
            if (Logger.enabled) Logger.debug("YahooWeatherProvider", "Problem parsing WOEID: " + e);
        }

        return woeid;
    }

    /**
     * Returns true once the document end is reached, even if none of the recognised elements
     * appeared. Any exception other than NumberFormatException stops parsing and returns false.
     */
    private boolean parseForecast(Reader is)
    {
        boolean result;

        try {
            final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is);

            int eventType = parser.getEventType();
            // Counts forecast elements in document order, so the third yweather:forecast is stored
            // at index 2. Condition, atmosphere and wind values use index -1.
            int futureIndex = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // NumberFormatException is caught per event, including from a missing attribute
                // passed to Integer.parseInt. A bad value skips the rest of that element but not
                // later elements: a bad temp leaves that condition's text and code unset.
                try {
                    if (eventType == XmlPullParser.START_TAG) {
                        final String name = parser.getName();
                        if ("yweather:condition".equals(name)) {
                            setTemps(-1, Integer.parseInt(parser.getAttributeValue(null, "temp")));
                            final Integer conditionCode = Integer.parseInt(parser.getAttributeValue(null, "code"));
                            setCondition(-1, conditionText(getContext(), conditionCode));
                            setCode(-1, mapConditionIcon(conditionCode));
                        }
                        else if ("yweather:forecast".equals(name)) {
                            final Integer code = Integer.parseInt(parser.getAttributeValue(null, "code"));
                            setCondition(futureIndex, conditionText(getContext(), code));
                            setCode(futureIndex, mapConditionIcon(code));
                            setTempMax(futureIndex, Integer.parseInt(parser.getAttributeValue(null, "high")));
                            setTempMin(futureIndex, Integer.parseInt(parser.getAttributeValue(null, "low")));
                            futureIndex++;
                        }
                        else if ("yweather:atmosphere".equals(name)) {
                            setHumidity(-1, Integer.parseInt(parser.getAttributeValue(null, "humidity")));
                            // The pressure attribute is multiplied by 33.8639 before storing, so a
                            // reading of 30 is stored as 1015.917.
                            setPressure(-1, Double.parseDouble(parser.getAttributeValue(null, "pressure")) * 33.8639);
                        }
                        else if ("yweather:wind".equals(name)) {
                            setWindSpeed(-1, Double.parseDouble(parser.getAttributeValue(null, "speed")));
                            setWindDir(-1, Integer.parseInt(parser.getAttributeValue(null, "direction")));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                eventType = parser.next();
            }
            is.close();
            result = true;
        } catch (Exception e) {
            if (Logger.enabled) Logger.debug("YahooWeatherProvider", e.toString());
            result = false;
        }
        return result;
    }
    
    /**
     * Looks the code up in the weather_yahoo_conditions string array. A code at or past the array
     * length gets the weather_yahoo_conditions_unavailable string instead.
     */
    protected static String conditionText(Context ctx, int conditionCode)
    {
    	Resources res = ctx.getResources();
    	String [] conditions = res.getStringArray(ArrayIds.weather_yahoo_conditions);
    	if (conditions.length > conditionCode) {
    		return res.getStringArray(ArrayIds.weather_yahoo_conditions)[conditionCode];
    	}
    	return res.getString(StringIds.weather_yahoo_conditions_unavailable);
    }
    
    // Maps a Yahoo condition code to the provider's icon code
    protected static int mapConditionIcon(int c)
    {
        // The tests run in order, and each <= bound relies on the earlier ones failing, so moving
        // a branch changes results. Unnamed codes fall into the next range: 22 fails the == checks
        // for 21 and 23 and lands in c <= 28, giving 14. Negative codes give 1.
        if (c <= 2) {
            return 1;
        }
        else if (c <= 4) {
            return 2;
        }
        else if (c <= 7) {
            return 7;
        }
        else if (c <= 9) {
            return 3;
        }
        else if (c == 10) {
            return 9;
        }
        else if (c <= 12) {
            return 5;
        }
        else if (c == 13) {
            return 6;
        }
        else if (c <= 16) {
            return 8;
        }
        else if (c <= 18) {
            return 9;
        }
        else if (c == 19) {
            return 11;
        }
        else if (c == 20) {
            return 10;
        }
        else if (c == 21) {
            return 11;
        }
        else if (c == 23) {
            return 1;
        }
        else if (c == 24) {
            return 12;
        }
        else if (c == 25) {
            return 15;
        }
        else if (c <= 28) {
            return 14;
        }
        else if (c <= 30) {
            return 13;
        }
        else if (c <= 32) {
            return 15;
        }
        else if (c <= 34) {
            return 16;
        }
        else if (c == 35) {
            return 9;
        }
        else if (c == 36) {
            return 15;
        }
        else if (c <= 39) {
            return 2;
        }
        else {
            // Codes above 39 are matched one by one. 43 and anything above 47 fall out of this
            // block and return 0.
            if (c == 40) {
                return 5;
            }
            else if (c <= 42) {
                return 8;
            }
            else if (c == 44) {
                return 13;
            }
            else if (c == 45) {
                return 2;
            }
            else if (c == 46) {
                return 8;
            }
            else if (c == 47) {
                return 2;
            }
        }
        return 0;
    }
}
