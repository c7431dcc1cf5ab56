/*
 * Fetches the weather for the element's day offset in the background and hands the result to the
 * view's handler as a WeatherUpdateTask. WeatherView runs it on a new thread at startup and
 * whenever a setting it depends on changes.
 */
package com.calrerex.superwidget.MCSView;

import android.util.Log;

import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.weather.WeatherData;
import com.calrerex.superwidget.weather.WeatherManager;
import com.calrerex.themer.logging.Logger;

class WeatherRefreshTask implements Runnable
{
	final WeatherView view;

    WeatherRefreshTask(WeatherView view)
    {
        this.view = view;
    }

    @Override
    public void run() {
    	try
    	{
    	    Logger.logDebug("SW:MCSWeatherView", "mWeatherRunnable()::init");
    		WeatherData weather = WeatherManager.getInstance(view.context).getWeather(((WeatherProperties)view.properties).dayOffset);
    		// With no data nothing is posted, so the view keeps its current text.
    		if (weather != null) {
    			weather.temperature = ((WeatherProperties)view.properties).showLabel;
    			view.handler.post(new WeatherUpdateTask(this, weather));
    		}
    	} 
    	catch (Exception e) {
    		// Failures are only logged and leave the view unchanged.
    		Log.e("SW:MCSWeatherView", "mWeatherRunnable::error", e);
    	}
    }
}
