/*
 * Runnable that keeps the app it is given and, when run, calls StorageDirs.getWeatherIconsDirPath
 * with that app's application context.
 */
package com.calrerex.superwidget;

import com.calrerex.superwidget.storage.StorageDirs;

class AppStartTask implements Runnable {
	
	final SuperWidgetApp app;
	
	AppStartTask(SuperWidgetApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		StorageDirs.getWeatherIconsDirPath(app.getApplicationContext());
	}
}
