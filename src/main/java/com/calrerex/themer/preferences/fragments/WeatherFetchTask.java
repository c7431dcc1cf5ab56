/*
 * Runs on the background thread that DebugMenuListener starts. It gets the device location, looks
 * up its address, fetches today's weather and a 10-day daily forecast from OpenWeatherMap, and
 * formats the temperatures as text. The text is built step by step, and a WeatherDialogRunnable is
 * posted to the UI thread with whatever was gathered, so the dialog also appears after a failure.
 */
package com.calrerex.themer.preferences.fragments;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.calrerex.superwidget.util.Utils;
import com.calrerex.superwidget.location.AddressProvider;
import com.calrerex.superwidget.location.AndroidLocationProvider;
import com.calrerex.superwidget.weather.Forecast;
import com.calrerex.superwidget.weather.OpenWeatherMapProvider;
import com.calrerex.superwidget.weather.ServiceUrls;
import com.calrerex.superwidget.weather.WeatherData;
import com.calrerex.themer.logging.Logger;

import org.json.JSONException;

class WeatherFetchTask implements Runnable {

    final DebugMenuListener dialogListener;

    WeatherFetchTask(DebugMenuListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        // If getting the location fails, the error is logged and location stays null; the dialog
        // then shows only the two headers.
        Location location = null;
        String locationString = "Location:\n";
        String weatherString = "\n\nWeather:\n";
        try {
            location = AndroidLocationProvider.getInstance(
                    dialogListener.fragment.getActivity().getApplicationContext())
                    .getLocation();
        } catch (Exception e) {
            Logger.logError("SettingsFragment", "error", e);
        }
        if (location != null) {
            Address address = AddressProvider.getAddress(dialogListener.fragment.getActivity()
                    .getApplicationContext(), location);
            // The address line is added only when a lookup result exists; the coordinates are
            // always added once a location is known.
            if (address != null) {
                locationString = "Location:\n" + address.getLocality()
                        + "," + address.getAdminArea() + "\n";
            }
            locationString += location.getLatitude() + "," + location.getLongitude();
            // Both URLs use the same four appenders in the same order, and differ only in path and
            // the cnt=10 day count.
            String weatherUrl = ServiceUrls.openWeatherMap() + "/data/2.5/weather?";
            weatherUrl = OpenWeatherMapProvider.appendLocation(weatherUrl,
                    location);
            weatherUrl = OpenWeatherMapProvider.appendLanguage(weatherUrl);
            weatherUrl = OpenWeatherMapProvider.appendUnits(weatherUrl);
            weatherUrl = OpenWeatherMapProvider.appendTimestamp(weatherUrl);
            // Blocking HTTP call, allowed because this runs off the UI thread.
            String todaysData = Utils.fetchHttpData(weatherUrl);
            Logger.logDebug("SettingsFragment",
                    "getWeatherForLocation()::got todaysData from server");
            weatherUrl = ServiceUrls.openWeatherMap() + "/data/2.5/forecast/daily?mode=json&cnt="
                    + 10;
            weatherUrl = OpenWeatherMapProvider.appendLocation(weatherUrl,
                    location);
            weatherUrl = OpenWeatherMapProvider.appendLanguage(weatherUrl);
            weatherUrl = OpenWeatherMapProvider.appendUnits(weatherUrl);
            weatherUrl = OpenWeatherMapProvider.appendTimestamp(weatherUrl);
            String forecast = Utils.fetchHttpData(weatherUrl);
            // Set when either response is null or empty; parsing is then skipped and the text
            // names what was missing. For example, with both missing the text is "no today data,
            // no forecast data".
            boolean settingAll = false;
            if (todaysData == null || todaysData.isEmpty()) {
                settingAll = true;
                weatherString += "no today data";
            }
            if (forecast == null || forecast.isEmpty()) {
                settingAll = true;
                weatherString += ", no forecast data";
            }

            if (!settingAll) {
                Forecast forecastData = null;
                try {
                    // A JSONException is logged, and the weather part then keeps only what was
                    // added before.
                    forecastData = OpenWeatherMapProvider.parseForecast(todaysData, forecast, false);
                    if (forecastData != null) {
                        for (int i = 0; i < forecastData.days.size(); i++) {
                            WeatherData day = forecastData.days.get(i);
                            // Day 0 shows current, low and high; later days show low and high with
                            // their index. For example, three days give one "Today" line and then
                            // "Other Days (1)" and "Other Days (2)".
                            if (i == 0) {
                                weatherString += String.format(
                                        "\nToday: Current %d, Low %d, High %d", day.temp,
                                        day.tempMin, day.tempMax);
                                continue;
                            }
                            weatherString += String.format("\nOther Days (%d): Low %d, High %d",
                                    i, day.tempMin, day.tempMax);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("SettingsFragment", "server read error=", e);
                }
            }

        }
        // If the fragment or its activity is gone by now, the result is dropped without a dialog.
        if (dialogListener.fragment != null && dialogListener.fragment.getActivity() != null) {
            dialogListener.fragment.getActivity().runOnUiThread(
                    new WeatherDialogRunnable(this, locationString, weatherString));
        }
    }
}
