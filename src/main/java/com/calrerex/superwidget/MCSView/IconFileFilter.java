/*
 * Accepts only files whose name, cut at the first ".png", matches the weather icon name in the
 * task's view properties, ignoring case.
 */
package com.calrerex.superwidget.MCSView;

import com.calrerex.superwidget.MCSView.properties.WeatherProperties;

import java.io.File;
import java.io.FileFilter;

class IconFileFilter implements FileFilter {

	private final WeatherIconLoadTask task;
	
	IconFileFilter(WeatherIconLoadTask task) {
		this.task = task;
	}
	
	@Override
	public boolean accept(File pathname) {
		String file = pathname.getName();
		int index = file.indexOf(".png");
		if (index < 0) {
			return false;
		}
		else {
			// For "Rain.png" the prefix "Rain" matches an icon name "rain".
			String name = file.substring(0, index);
			return name.equalsIgnoreCase(((WeatherProperties)task.view.properties).iconName);
		}
	}

}
