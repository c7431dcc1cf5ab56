/*
 * Observes content changes for one provider type. On any change it logs the type and asks
 * AppWidgetHelper to update the widgets.
 */
package com.calrerex.calendar.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.util.AppLog;

/**
 * Watches one provider type (0 calendar, 1 tasks, 2 secondary) and redraws the widgets when its
 * data changes.
 */
public class ObserverCallback extends ContentObserver {
	private final Context mContext;
	private final UpdateService mService;
	private final int mType;

	public ObserverCallback(Context context, Handler handler, UpdateService service, int type) {
		super(handler);
		// Holds the application context rather than the caller's context.
		mContext = context.getApplicationContext();
		mService = service;
		mType = type;
	}

	@Override
	public void onChange(boolean selfChange) {
		AppLog.debug("content changed, observer type " + mType);
		AppWidgetHelper.updateWidgets(mContext, null, false, -1);
	}
}
