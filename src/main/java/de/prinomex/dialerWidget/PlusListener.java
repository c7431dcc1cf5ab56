package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.view.View;

/**
 * Appends a + (international prefix) to the number typed in the widget.
 */
class PlusListener implements View.OnClickListener {

	final Menue menue;
	final int widgetId;

	PlusListener(final Menue menue, final int widgetId) {
		this.menue = menue;
		this.widgetId = widgetId;
	}

	@Override
	public void onClick(final View v) {
		AppWidgetManager.getInstance(menue).updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, menue, "+", 0));
		menue.finish();
	}
}
