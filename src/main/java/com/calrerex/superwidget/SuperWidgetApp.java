/*
 * Application subclass that, in onCreate, starts AppStartTask on a new thread and holds interval
 * constants built by TimeUnits.minutesToMillis. initLibraries is a static helper for any Context:
 * it calls ServiceUrls.init, then asks StorageDirs for the weather icons and in-use directory
 * paths.
 */
package com.calrerex.superwidget;

import android.app.Application;
import android.content.Context;

import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.weather.ServiceUrls;

public class SuperWidgetApp extends Application {

	public static final int dp30 = TimeUnits.minutesToMillis(30);
	public static final int dp15 = TimeUnits.minutesToMillis(15);
	public static final int dp15Gap = TimeUnits.minutesToMillis(15);
	public static final int dp5 = TimeUnits.minutesToMillis(5);
	public static final int dp5Gap = TimeUnits.minutesToMillis(5);
	/** A last known location older than this (ms) is not used. */
	public static final int maxLocationAge = TimeUnits.minutesToMillis(15);

	@Override
	public void onCreate() {
		super.onCreate();
		startBackgroundWork();
	}

	private void startBackgroundWork() {
		// A separate thread lets onCreate return without waiting for AppStartTask's StorageDirs
		// call.
		new Thread(new AppStartTask(this)).start();
	}

	public static void initLibraries(Context context) {
		ServiceUrls.init(context);
		StorageDirs.getWeatherIconsDirPath(context);
		StorageDirs.getInUseDirPath(context);
	}
}
