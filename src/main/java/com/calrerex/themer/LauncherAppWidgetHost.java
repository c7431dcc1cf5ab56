/*
 * Hosts app widgets under the given host id, and has onCreateView build each widget's view as a
 * LauncherAppWidgetHostView.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's AppWidgetHost: its views are LauncherAppWidgetHostViews.
 */
public class LauncherAppWidgetHost extends AppWidgetHost
{
	public LauncherAppWidgetHost(Context context, int hostId)
	{
		super(context, hostId);
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget)
	{
		// The widget id and provider info go unused here, as AppWidgetHost binds them to the
		// returned view itself.
		return new LauncherAppWidgetHostView(context);
	}
}
