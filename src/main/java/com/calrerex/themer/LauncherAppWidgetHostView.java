package com.calrerex.themer;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view of a hosted app widget on a home screen page; its tag is its LauncherAppWidgetInfo.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView
{
	public LauncherAppWidgetHostView(Context context)
	{
		super(context);
	}
}
