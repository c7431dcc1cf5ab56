package com.calrerex.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calrerex.calendar.services.UpdateService;
import com.calrerex.calendar.util.AppLog;
import com.calrerex.calendar.sizes.CalWidgetProvider4x2;
import com.calrerex.calendar.sizes.CalWidgetProvider4x3;
import com.calrerex.calendar.sizes.CalWidgetProvider4x4;
import com.calrerex.calendar.sizes.CalWidgetProvider5x1;
import com.calrerex.calendar.sizes.CalWidgetProvider5x4;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the placed calendar widgets and queues their updates for UpdateService.
 */
public final class AppWidgetHelper {
	private static final String PACKAGE = "com.calrerex.themer";
	private static final Class<?>[] PROVIDERS = { CalWidgetProvider.class, CalWidgetProvider4x2.class,
			CalWidgetProvider4x3.class, CalWidgetProvider4x4.class, CalWidgetProvider5x1.class,
			CalWidgetProvider5x4.class };

	private AppWidgetHelper() {
	}

	/**
	 * Queues the widgets (all when ids is null) and starts UpdateService. With an observer type of 0
	 * or more the given widgets already have their observers, and only the others are re-tracked.
	 */
	public static void updateWidgets(Context context, int[] widgetIds, boolean timeChanged, int observerType) {
		int[] all = widgetIds == null || observerType >= 0 ? getWidgetIds(context) : widgetIds;
		if (all.length == 0) {
			return;
		}
		if (timeChanged) {
			AppLog.log("time changed, updating " + all.length + " widgets");
		}
		UpdateQueue.add(all, observerType >= 0 ? widgetIds : null);
		context.startService(new Intent(context, UpdateService.class));
	}

	/** Cancels the scheduled refreshes of the widgets. */
	public static void stopWidgets(Context context, int[] widgetIds) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int id : widgetIds) {
			alarms.cancel(updateIntent(context, id));
		}
	}

	/** Drops the widgets from the update queue. */
	public static void removeWidgets(Context context, int[] widgetIds) {
		UpdateQueue.remove(widgetIds);
	}

	public static int[] getWidgetIds(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		List<Integer> ids = new ArrayList<Integer>();
		for (Class<?> provider : PROVIDERS) {
			int[] found = manager.getAppWidgetIds(new ComponentName(context, provider));
			if (found != null) {
				for (int id : found) ids.add(id);
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
		return result;
	}

	/** The class name of the widget's provider, null for an unknown widget. */
	public static String getProvider(Context context, int widgetId) {
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
		return info == null || info.provider == null ? null : info.provider.getClassName();
	}

	/** The provider class name, which names the widget's size. */
	public static String getWidgetSize(Context context, int widgetId) {
		return getProvider(context, widgetId);
	}

	public static List<ComponentName> getProviders() {
		List<ComponentName> names = new ArrayList<ComponentName>();
		for (Class<?> provider : PROVIDERS) {
			names.add(new ComponentName(PACKAGE, provider.getName()));
		}
		return names;
	}

	/** Refreshes the widget at the given time through its provider. */
	public static void scheduleUpdate(Context context, long when, int widgetId) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, when, updateIntent(context, widgetId));
	}

	private static PendingIntent updateIntent(Context context, int widgetId) {
		String provider = getProvider(context, widgetId);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setClassName(context, provider != null ? provider : CalWidgetProvider.class.getName());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
		return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
