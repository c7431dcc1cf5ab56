/*
 * Fills a WeatherProvider with Open Weather Map data for the locality's coordinates: one request
 * gets the current conditions, stored at index -1, and a second asks for seven daily forecasts,
 * stored from index 0. Condition ids pass through the table built by buildWeatherCodeMap and then
 * YahooWeatherProvider.mapConditionIcon, and temperatures pass through
 * FormatUtils.kelvinToFahrenheit. The request uses the device language when it is in the supported
 * list and English otherwise. That choice also decides whether condition text comes from the
 * response or from YahooWeatherProvider.conditionText.
 */
package org.qualevik.zwlib.weather;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;

/**
 * Source the daily weather forecast from Open Weather Map.
 */
public class OWMWeatherProvider extends WeatherProvider {

    /**
     * Searched with Arrays.binarySearch, which needs a sorted array; the literal order is not
     * sorted, so the constructor sorts it before any search.
     */
    private static final String[] supportedLanguages = {
            "en", "ru", "it", "sp", "ua", "de", "pt", "ro", "pl", "fi", "nl", "fr", "bg", "se", "zh_tw", "zh_cn", "tr"
    };

    /**
     * Built once when the class loads and shared by all instances; read only through
     * mapWeatherCode.
     */
    private static final Map<Integer, Integer> weatherCodes = buildWeatherCodeMap();

    public OWMWeatherProvider(final RootProvider provider, final Locality l) {
        super(provider, l);
        Arrays.sort(supportedLanguages);
    }

    /**
     * Returns true only when both responses parse and the forecast reports code 200. Values set
     * before a failure stay set, so current conditions already stored remain even when the
     * forecast request throws and the result is false.
     */
    @Override
    protected boolean fetchForecast() {

        boolean success = false;
        Locality location = getLocation();

        if (location == null) {
            Logger.error("OWMWeatherProvider", "Locality not valid");
        } else if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            Logger.error("OWMWeatherProvider", "Locality not valid, 0:0 lat/lon");

        } else {

            String latitude = FormatUtils.formatDecimalTruncated(location.getLatitude());
            String longitude = FormatUtils.formatDecimalTruncated(location.getLongitude());

            if (Logger.enabled) {
                Logger.verbose("OWMWeatherProvider", "Geocoding: " + latitude + " / " + longitude);
            }

            String userLang = "en";
            // Example: a device language of "de" is sent as "de", while "ja" is not found and
            // falls back to "en".
            if (Arrays.binarySearch(supportedLanguages, location.getLanguageCode()) < 0) {
                userLang = "en";
            } else {
                userLang = location.getLanguageCode();
            }

            // current weather
            String url = String.format("http://api.openweathermap.org/data/2.5/find?lat=%s&lon=%s&cnt=1&lang=%s&appid=YOUR_OPENWEATHERMAP_APP_ID", latitude, longitude, userLang);

            try {
                JSONObject response = fetchJson(url);
                // A missing or zero count means no result; only the first entry of the list is
                // read.
                if (response.optInt("count", 0) < 1) {
                    Logger.warn("OWMWeatherProvider", "Weather response is not valid");
                } else {
                    JSONObject weatherResult = response.getJSONArray("list").getJSONObject(0);

                    // getInt throws JSONException when the entry has no numeric id, which ends the
                    // fetch through the catch below with success false.
                    weatherResult.getInt("id");
                    if (weatherResult.has("weather") && weatherResult.getJSONArray("weather").length() > 0) {
                        JSONObject weather = weatherResult.getJSONArray("weather").getJSONObject(0);
                        int weatherCode = weather.getInt("id");
                        setCode(-1, YahooWeatherProvider.mapConditionIcon(mapWeatherCode(weatherCode)));
                        setCondition(-1, describeCondition(weatherCode, userLang, weather.getString("main")));

                        if (Logger.enabled) {
                            Logger.debug("OWMWeatherProvider", "Weather preset, code: " + weatherCode);
                        }
                    }
                    if (weatherResult.has("main")) {
                        JSONObject temp = weatherResult.getJSONObject("main");
                        // getInt truncates a fractional value, so a temperature of 293.7 is
                        // converted as 293.
                        setTemps(-1, FormatUtils.kelvinToFahrenheit(temp.getInt("temp")));
                        if (temp.has("humidity")) {
                            setHumidity(-1, temp.getInt("humidity"));
                        }
                        if (temp.has("pressure")) {
                            setPressure(-1, temp.getDouble("pressure"));
                        }
                    }
                    if (weatherResult.has("wind")) {
                        JSONObject wind = weatherResult.getJSONObject("wind");
                        if (wind.has("speed")) {
                            // Scales the reported speed by a fixed factor, so 10 becomes about
                            // 22.37.
                            setWindSpeed(-1, wind.getDouble("speed") * 2.23693629205440);
                        }
                        if (wind.has("deg")) {
                            setWindDir(-1, (int) wind.getDouble("deg"));
                        }
                    }

                    // forecast
                    JSONObject forecastResponse = fetchJson(String.format("http://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&cnt=7&lang=%s&appid=YOUR_OPENWEATHERMAP_APP_ID", latitude, longitude, userLang));
                    // A missing list or any cod other than 200 skips every forecast day and leaves
                    // success false, though the current conditions are already stored.
                    if (!forecastResponse.has("list") || !forecastResponse.has("cod") || forecastResponse.optInt("cod") != 200) {
                        Logger.warn("OWMWeatherProvider", "Forecast response is not valid");
                    } else {
                        JSONArray forecast = forecastResponse.getJSONArray("list");
                        // Day i of the list goes to index i; a day without temp or weather data is
                        // skipped, and its slot is left as it was without shifting later days.
                        for (int i = 0; i < forecast.length(); i++) {
                            JSONObject day = forecast.getJSONObject(i);
                            JSONObject temp = day.optJSONObject("temp");
                            JSONArray weatherEntries = day.optJSONArray("weather");

                            if (temp != null && weatherEntries != null && weatherEntries.length() > 0) {
                                JSONObject weatherEntry = weatherEntries.getJSONObject(0);

                                // optInt gives 0 for a missing field, so an absent min or max is
                                // converted as 0 kelvin.
                                int tmin = temp.optInt("min");
                                int tmax = temp.optInt("max");
                                int weatherCode = weatherEntry.optInt("id");

                                setTempMin(i, FormatUtils.kelvinToFahrenheit(tmin));
                                setTempMax(i, FormatUtils.kelvinToFahrenheit(tmax));
                                setCode(i, weatherCode);

                                if (Logger.enabled) {
                                    Logger.debug("OWMWeatherProvider", "Forecast '" + i + "' " + tmin + "/" + tmax + ":" + weatherCode);
                                }

                                setCode(i, YahooWeatherProvider.mapConditionIcon(mapWeatherCode(weatherCode)));
                                setCondition(i, describeCondition(weatherCode, userLang, weatherEntry.getString("main")));

                                if (day.has("humidity")) {
                                    setHumidity(i, day.getInt("humidity"));
                                }

                                if (day.has("pressure")) {
                                    setPressure(i, day.getDouble("pressure"));
                                }

                                if (day.has("speed")) {
                                    setWindSpeed(i, day.getDouble("speed") * 2.23693629205440);
                                }

                                if (day.has("deg")) {
                                    setWindDir(i, (int) day.getDouble("deg"));
                                }
                            }
                        }
                        // Reached once the list has been walked, even if every day was skipped.
                        success = true;
                    }
                }
            } catch (ClientProtocolException e) {
                Logger.error("OWMWeatherProvider", "Error: " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Logger.error("OWMWeatherProvider", "Error: " + e.getMessage());
                e.printStackTrace();
            } catch (JSONException e) {
                Logger.error("OWMWeatherProvider", "Error: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Ids missing from the table give 0; for example, 800 gives 31.
     */
    private int mapWeatherCode(int code) {
        if (weatherCodes.containsKey(code)) {
            return weatherCodes.get(code);
        } else {
            return 0;
        }
    }

    /**
     * Uses the app's own text for the mapped code when the request language differs from the
     * device language, such as "ja" fetched as "en", or when no text came back. Otherwise it keeps
     * the response text, and a mapped code of 0, which covers id 900 as well as unknown ids,
     * always keeps it.
     */
    private String describeCondition(int code, String language, String condition) {
        int weatherCode = mapWeatherCode(code);
        if (weatherCode != 0 && (!language.equals(getLocation().getLanguageCode()) || condition == null)) {
            return YahooWeatherProvider.conditionText(getContext(), weatherCode);
        } else {
            return condition;
        }
    }

    /**
     * Reads the whole body one character at a time until end of stream and then parses it; a body
     * that is not a JSON object makes the JSONObject constructor throw JSONException.
     */
    private static JSONObject fetchJson(String url) throws IOException, JSONException {
        Reader reader = HttpUtil.openReader(url);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder result = new StringBuilder();

        for (; ; ) {
            int c = bufferedReader.read();
            if (c == -1) {
                break;
            }
            result.append((char) c);
        }
        bufferedReader.close();

        JSONObject jsonResult = null;
        jsonResult = new JSONObject(result.toString());

        return jsonResult;
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Integer> buildWeatherCodeMap() {
        // Keys are Open Weather Map ids as listed in the comment blocks, and values are the codes
        // that mapConditionIcon and conditionText take; mapWeatherCode does all the lookups.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        /*
        200 	thunderstorm with light rain
        201 	thunderstorm with rain
        202 	thunderstorm with heavy rain
        210 	light thunderstorm
        211 	thunderstorm
        212 	heavy thunderstorm
        221 	ragged thunderstorm
        230 	thunderstorm with light drizzle
        231 	thunderstorm with drizzle
        232 	thunderstorm with heavy drizzle
        */
        map.put(200, 47);
        map.put(201, 45);
        map.put(202, 45);
        map.put(210, 39);
        map.put(211, 4);
        map.put(212, 3);
        map.put(221, 39);
        map.put(230, 47);
        map.put(231, 47);
        map.put(232, 47);

        /*
        300 	light intensity drizzle
        301 	drizzle
        302 	heavy intensity drizzle
        310 	light intensity drizzle rain
        311 	drizzle rain
        312 	heavy intensity drizzle rain
        321 	shower drizzle
        */
        map.put(300, 9);
        map.put(301, 9);
        map.put(302, 9);
        map.put(310, 9);
        map.put(311, 9);
        map.put(312, 11);
        map.put(321, 11);

        /*
            500 	light rain
            501 	moderate rain
            502 	heavy intensity rain
            503 	very heavy rain
            504 	extreme rain
            511 	freezing rain
            520 	light intensity shower rain
            521 	shower rain
            522 	heavy intensity shower rain
        */
        map.put(500, 9);
        map.put(501, 9);
        map.put(502, 12);
        map.put(503, 12);
        map.put(504, 12);
        map.put(511, 10);
        map.put(520, 12);
        map.put(521, 12);
        map.put(522, 12);

        /*
        600 	light snow
        601 	snow
        602 	heavy snow
        621 	shower snow
        621 	heavy shower snow
        */
        map.put(600, 13);
        map.put(601, 16);
        map.put(602, 41);
        map.put(621, 18);
        map.put(621, 46);
        /*
        701 	mist
        711 	smoke
        721 	haze
        731 	ragged fog
        741 	fog
        */
        map.put(701, 20);
        map.put(711, 22);
        map.put(721, 21);
        map.put(731, 19);
        map.put(741, 20);
        /*
        800 	sky is clear
        801 	few clouds
        802 	scattered clouds
        803 	broken clouds
        804 	overcast clouds
        */
        map.put(800, 31);
        map.put(801, 29);
        map.put(802, 26);
        map.put(803, 27);
        map.put(804, 27);
        /*
        900 	tornado
        901 	tropical storm
        902 	hurricane
        903 	cold
        904 	hot
        905 	windy
        906 	hail
        */
        map.put(900, 0);
        map.put(901, 1);
        map.put(902, 2);
        map.put(903, 25);
        map.put(904, 36);
        map.put(905, 24);
        map.put(906, 17);

        return map;
    }
}
