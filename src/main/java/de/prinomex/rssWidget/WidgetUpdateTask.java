/*
 * Whenever run is called, rebuilds one widget's RemoteViews through Widget.buildRemoteViews and
 * pushes them to the AppWidgetManager for that widget ID, on whatever thread executes it.
 */
package de.prinomex.rssWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Runnable to update a single widget
 *
 */
class WidgetUpdateTask implements Runnable {

	final NetworkReceiver receiver;
	final AppWidgetManager widgetManager;
	final int widgetId;
	final Context context;

	WidgetUpdateTask(final NetworkReceiver receiver,
	                 final AppWidgetManager widgetManager, final int widgetId,
	                 final Context context) {
		this.receiver = receiver;
		this.widgetManager = widgetManager;
		this.widgetId = widgetId;
		this.context = context;
	}

	@Override
	public void run() {
		widgetManager.updateAppWidget(widgetId,
				Widget.buildRemoteViews(widgetId, context));
	}
}
