/*
 * Replaces the widget host view's children with the given RemoteViews applied against the
 * activity; it is run on the UI thread.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.view.View;
import android.widget.RemoteViews;

class WidgetUpdateRunnable implements Runnable
{

	final ThemerAppWidgetInfo widgetInfo;
	final RemoteViews views;
	final Activity activity;

	WidgetUpdateRunnable(ThemerAppWidgetInfo widgetInfo, RemoteViews views,
			Activity activity)
	{
		this.widgetInfo = widgetInfo;
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Checked again here because hostView can be cleared between posting and running.
		if (widgetInfo.hostView != null)
		{

			widgetInfo.hostView.removeAllViews();
			// Null views leave the host view empty.
			if (views != null)
			{
				View viewHoNewGroup = views.apply(activity, null);
				widgetInfo.hostView.addView(viewHoNewGroup);
			}
		}

	}
}
