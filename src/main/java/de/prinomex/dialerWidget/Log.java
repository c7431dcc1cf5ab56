package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Serves the call log list of a widget.
 */
public class Log extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(final Intent intent) {
		return new LogViewFactory(this, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

}
