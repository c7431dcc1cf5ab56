package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Runs a while after a call has ended: every dialer widget reloads its list, so the call log shows
 * the new call.
 */
class IdleStateRunnable implements Runnable {

	final Widget widget;
	final Context context;

	IdleStateRunnable(final Widget widget, final Context context) {
		this.widget = widget;
		this.context = context;
	}

	@Override
	public void run() {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(new ComponentName(context, Widget.class)),
				ChoiceListAdapter.list);
	}
}
