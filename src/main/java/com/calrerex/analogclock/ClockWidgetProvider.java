/*
 * Schedules a repeating alarm that starts UpdateService with the widget ids, either on a system
 * update or when updateWidget is called. A static PendingIntent lets each reschedule replace the
 * previous alarm and lets onDisabled cancel it; onDeleted removes the storage directories of
 * deleted widgets.
 */
package com.calrerex.analogclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.calrerex.analogclock.util.AppLog;
import com.calrerex.analogclock.util.WidgetStorage;
import com.calrerex.themer.FileUtils;

import java.io.File;
import java.util.Calendar;

public class ClockWidgetProvider extends AppWidgetProvider
{
	private static PendingIntent alarmIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must run before super dispatches to onUpdate or onDeleted, because onDeleted resolves
		// directories through WidgetStorage.
		WidgetStorage.init( context.getApplicationContext() );
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		AppLog.log(TAG, "onUpdate");
		startUpdateService(context, appWidgetIds);
	}

	public static void updateWidget(Context context, int[] appWidgetIds)
	{
		AppLog.log(TAG, "updateWidget");
		startUpdateService(context, appWidgetIds);
	}

	private static void startUpdateService(Context context, int[] appWidgetIds)
	{
		AppLog.log(TAG, "startUpdateService");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		// A lenient Calendar turns second -1 into 59 of the previous minute, and HOUR is the
		// 12-hour field. At 15:20 this gives 11:59:59 today, a past time that makes the alarm fire
		// at once.
		calendar.set(Calendar.SECOND, 0 - 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR, 0);

		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		if (alarmIntent != null)
		{
			alarmIntent.cancel();
		}
		// FLAG_CANCEL_CURRENT drops any matching intent, so the new widget id extras are used
		// rather than the old ones.
		alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// INTERVAL_FIFTEEN_MINUTES is 900000 ms, so dividing by 15 repeats every 60000 ms, once a
		// minute; RTC does not wake a sleeping device.
		am.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, alarmIntent);
	}

	@Override
	public void onDisabled(Context context)
	{
		PendingIntent pending = alarmIntent;
		if (pending == null)
		{
			// Matching ignores extras, so this finds the alarm scheduled by an earlier process.
			pending = PendingIntent.getService(context, 0, new Intent(context, UpdateService.class), PendingIntent.FLAG_NO_CREATE);
		}
		if (pending != null)
		{
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
			pending.cancel();
		}
		alarmIntent = null;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		for( int i = 0 ; i < appWidgetIds.length ; i ++ ) {
			AppLog.log(TAG, "onDeleted, widgetId=" + appWidgetIds[i]);
			File dir = WidgetStorage.dirFor( appWidgetIds[i] );
			if( dir.exists() && dir.isDirectory() ) {
				FileUtils.deleteRecursive(dir);
			}
		}
	}

	private static final String TAG = "ClockWidgetProvider";
}
