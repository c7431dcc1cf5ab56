/*
 * Rebuilds this widget's views with Widget.buildRemoteViews, given "CLR" and 0, and then closes
 * the Menue activity.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.view.View;

/**
 * Clears the number typed in the widget.
 */
class ClearListener implements View.OnClickListener {

	final Menue menue;
	final int widgetId;

	ClearListener(final Menue menue, final int widgetId) {
		this.menue = menue;
		this.widgetId = widgetId;
	}

	@Override
	public void onClick(final View v) {
		// updateAppWidget replaces the widget's whole view set instead of merging, so the rebuilt
		// views must carry every setting.
		AppWidgetManager.getInstance(menue).updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, menue, "CLR", 0));
		menue.finish();
	}
}
