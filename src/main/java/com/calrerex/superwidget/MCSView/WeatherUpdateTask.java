/*
 * Applies fetched weather to a WeatherView: WeatherRefreshTask posts it to the view's handler, and
 * it reaches the view through that task. The element's weatherType picks which field becomes the
 * text. The condition type also stores the icon name and reloads the icon folder. Text is set only
 * while the icon is hidden.
 */
package com.calrerex.superwidget.MCSView;

import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.weather.WeatherData;
import com.calrerex.themer.logging.Logger;

class WeatherUpdateTask implements Runnable
{
	final WeatherRefreshTask task;
	final WeatherData data;
	
	WeatherUpdateTask(WeatherRefreshTask task, WeatherData data)
	{
		this.task = task;
		this.data = data;
	}
	
	@Override
	public void run() {
		String txt = null;
        switch (((WeatherProperties)task.view.properties).weatherType) {
		case CONDITION:
			txt = data.description;
			((WeatherProperties)task.view.properties).iconName = data.icon;
			if (((WeatherProperties)task.view.properties).imageProperties.imageResFile != null) {
				Logger.logDebug("WeatherIcon", String.valueOf(task.view.properties.width));
				Logger.logDebug("WeatherIcon", String.valueOf(task.view.properties.height));
				task.view.setImageSource(((WeatherProperties)task.view.properties).imageProperties.imageResFile, task.view.properties.width, task.view.properties.height);
			}
			break;
		case HUMIDITY:
			txt = data.getHumidityPercent();
			break;
		case MAX_TEMP:
			txt = data.getMaxTemperature();
			break;
		case TEMP:
			txt = data.getTemperature();
			break;
		case MIN_TEMP:
			txt = data.getMinTemperature();
			break;
		case WIND:
			// Wind text needs a wind record; without one txt stays null and the shown text is left
			// as it was.
			if (data.wind != null) txt = data.wind.toDisplayText(task.view.context);
			break;
        }
        if (txt != null && !((WeatherProperties)task.view.properties).iconVisible) {
        	task.view.setText(txt);
        }
    }
}
