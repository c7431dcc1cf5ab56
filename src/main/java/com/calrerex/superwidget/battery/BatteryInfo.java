/*
 * Reads battery level and charge state on demand from the last ACTION_BATTERY_CHANGED broadcast.
 * One shared instance is made on the first request, and each getter reads the broadcast afresh
 * instead of keeping it.
 */
package com.calrerex.superwidget.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.calrerex.superwidget.R;

/**
 * Battery level and charge state, read from the sticky ACTION_BATTERY_CHANGED broadcast. The
 * first call needs a context; later calls may pass null.
 */
public class BatteryInfo {
	private static BatteryInfo instance;
	private final Context context;

	private BatteryInfo(Context context) {
		this.context = context;
	}

	public static synchronized BatteryInfo getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the shared instance does not hold on to the
			// caller's activity.
			instance = new BatteryInfo(context.getApplicationContext());
		}
		return instance;
	}

	private Intent readStatus() {
		// Registering a null receiver for a sticky action registers nothing; it just returns the
		// last such broadcast, or null if there is none.
		return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/** Percent charged, 0 when unknown. */
	public int getBatteryLevel() {
		Intent status = readStatus();
		if (status == null) {
			return 0;
		}
		int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Level is scaled to percent, so level 45 with scale 50 gives 90. A missing scale counts
		// as 100, and a scale of 0 or less returns the raw level.
		return scale > 0 ? level * 100 / scale : level;
	}

	public String getChargeStatus() {
		Intent status = readStatus();
		// With no broadcast the status counts as unknown, so the unknown string is returned.
		int state = status == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
				: status.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		switch (state) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return context.getString(R.string.battery_status_charging);
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			return context.getString(R.string.battery_status_discharging);
		case BatteryManager.BATTERY_STATUS_FULL:
			return context.getString(R.string.battery_status_full);
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			return context.getString(R.string.battery_status_not_charging);
		default:
			return context.getString(R.string.battery_status_unknown);
		}
	}
}
