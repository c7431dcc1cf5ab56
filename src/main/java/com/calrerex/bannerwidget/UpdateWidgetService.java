/*
 * Started service that, for each widget id in the AppWidgetManager ids extra, registers a new
 * WidgetFragment with the shared WidgetManager singleton; binding is not supported.
 */
package com.calrerex.bannerwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.calrerex.themer.widget.WidgetManager;

public class UpdateWidgetService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			for (int i = 0; i < appWidgetIds.length; i++) {
				int appWidgetId = appWidgetIds[i];
				Fragment fragment;
				fragment = createFragment();

				if (fragment != null) {
					WidgetManager.getInstance().setFragment(appWidgetId, fragment);
				}
			}
		}

		// START_STICKY lets the system restart the service after it is killed, redelivering a null
		// intent, which the null check above skips.
		return START_STICKY;
	}

	/**
	 * Builds a new instance on every call, so each widget id gets its own fragment.
	 */
	private Fragment createFragment() {
		WidgetFragment widgetFragment = new WidgetFragment();
		return widgetFragment;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
