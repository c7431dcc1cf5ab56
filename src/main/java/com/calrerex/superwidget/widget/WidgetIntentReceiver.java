/*
 * Turns system and app broadcasts into UpdateWidgetService requests. register installs one
 * process-wide receiver on the application context. onReceive maps each action to the set of
 * widget ids that WidgetPreferences keeps for it and starts the service for only those ids. Time,
 * date and time-zone changes start it with no ids, which redraws every widget of the base
 * provider.
 */
package com.calrerex.superwidget.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.calrerex.superwidget.util.WidgetPreferences;

import java.util.Set;

/**
 * Re-renders the widgets whose elements follow a broadcast: music elements on
 * MEDIA_STATUS_UPDATED, battery elements on battery changes, Wi-Fi elements on network changes,
 * missed-call elements when the phone goes back to idle, unread-SMS elements when an SMS arrives,
 * and every widget when the time, date or time zone is set.
 */
public class WidgetIntentReceiver extends BroadcastReceiver {
	public static final String ACTION_MEDIA_STATUS_UPDATED = "com.calrerex.themer.MEDIA_STATUS_UPDATED";

	private static WidgetIntentReceiver registered;

	public static synchronized void register(Context context) {
		if (registered == null) {
			registered = new WidgetIntentReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			filter.addAction(ACTION_MEDIA_STATUS_UPDATED);
			// Battery changes reach only receivers registered in code like this one. Because that
			// broadcast is sticky, registering delivers the current battery state at once, so
			// battery widgets are redrawn right after registration.
			context.getApplicationContext().registerReceiver(registered, filter);
		}
	}

	public static synchronized void unregister(Context context) {
		if (registered != null) {
			context.getApplicationContext().unregisterReceiver(registered);
			registered = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Set<Integer> ids = null;
		if (ACTION_MEDIA_STATUS_UPDATED.equals(action)) {
			ids = WidgetPreferences.getMusicWidgetIds(context);
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			ids = WidgetPreferences.getBatteryStateWidgetIds(context);
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			ids = WidgetPreferences.getWifiStateWidgetIds(context);
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			// Missed calls are refreshed only when the phone returns to idle after a call; the
			// ringing and off-hook states are ignored.
			if (!TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				return;
			}
			ids = WidgetPreferences.getMissedCallWidgetIds(context);
		} else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			ids = WidgetPreferences.getUnreadSmsWidgetIds(context);
		}
		Intent update = new Intent(context, UpdateWidgetService.class);
		if (ids != null) {
			// An empty set means no widget follows this action, so no service is started.
			if (ids.isEmpty()) {
				return;
			}
			int[] widgetIds = new int[ids.size()];
			int i = 0;
			for (Integer id : ids) {
				widgetIds[i++] = id;
			}
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
		} else if (action != null && !Intent.ACTION_TIME_CHANGED.equals(action) && !Intent.ACTION_TIMEZONE_CHANGED.equals(action)
				&& !Intent.ACTION_DATE_CHANGED.equals(action)) {
			// Any other action without a list ends here. A null action passes this check and, like
			// the time actions, redraws every widget.
			return;
		}
		update.putExtra("PROVIDER_COMPONENT_NAME", new ComponentName(context, BaseWidgetProvider.class));
		context.startService(update);
	}
}
