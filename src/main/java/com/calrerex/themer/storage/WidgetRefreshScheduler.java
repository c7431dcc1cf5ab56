/*
 * Requests an immediate UpdateService refresh. If any widgets are registered for unread email or
 * SMS counts, it also schedules UpdateWidgetService to redraw them about one second later through
 * AlarmManager.
 */
package com.calrerex.themer.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calrerex.superwidget.util.WidgetPreferences;
import com.calrerex.superwidget.widget.MCSWidgetProvider_1_1;
import com.calrerex.superwidget.widget.UpdateWidgetService;

import java.util.Set;

import org.qualevik.zwlib.UpdateService;

public class WidgetRefreshScheduler {

	public static void scheduleWidgetRefresh(Context context) {
		UpdateService.requestUpdate(context.getApplicationContext(), true);

		PendingIntent pending = null;
		AlarmManager alarm;
		// The two id sets are merged: when the email set exists, the SMS ids are added into it and
		// the merged set is used; otherwise the SMS set is used on its own.
		Set<Integer> unreadEmailWidgetIds = WidgetPreferences
				.getUnreadEmailWidgetIds(context);
		Set<Integer> unreadSmsWidgetIds = WidgetPreferences
				.getUnreadSmsWidgetIds(context);
		if (unreadEmailWidgetIds != null) {
			if (unreadSmsWidgetIds != null) {
				unreadEmailWidgetIds.addAll(unreadSmsWidgetIds);
			}
			unreadSmsWidgetIds = unreadEmailWidgetIds;
		}
		if (unreadSmsWidgetIds != null && unreadSmsWidgetIds.size() > 0) {
			// The ids are copied into the int array that EXTRA_APPWIDGET_IDS expects; a set
			// holding 3 and 7 gives [3, 7] in iteration order.
			int[] widgetIds = new int[unreadSmsWidgetIds.size()];

			int i = 0;
			for (Integer appWidgetId : unreadSmsWidgetIds) {
				widgetIds[i] = appWidgetId.intValue();
				i++;
			}

			ComponentName componentName = new ComponentName(context,
					MCSWidgetProvider_1_1.class);
			Intent intent = new Intent(context, UpdateWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
					.putExtra("PROVIDER_COMPONENT_NAME",
							componentName);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the
			// latest id list. Setting an alarm with that same PendingIntent replaces any earlier
			// alarm that has not yet fired.
			pending = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm does not wake the device; if the device is asleep, the update runs the
			// next time it wakes.
			alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					pending);
		}

	}
}
