/*
 * Launcher item record for an app widget, with item type 5 and container and screen both -1 until
 * it is placed. It stores the widget id in ContentValues alongside the base fields and tracks a
 * bound flag. As a WidgetViewListener, it passes incoming RemoteViews updates to the UI thread,
 * where WidgetUpdateRunnable rebuilds the hostView's children.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.widget.RemoteViews;

import com.calrerex.themer.widget.WidgetManager;
import com.calrerex.themer.widget.WidgetViewListener;
import com.calrerex.themer.logging.Logger;

public class ThemerAppWidgetInfo extends BaseItem implements WidgetViewListener
{

	/**
	 * Stays -1 until a real widget id is given; toString and listener registration both use this
	 * value.
	 */
	int appWidgetId = -1;
	ComponentName providerName;
	private boolean bound;
	int spanX = -1;
	int spanY = -1;
	public String label;
	WidgetExtra hostView = null;

	public ThemerAppWidgetInfo(int appWidgetId, ComponentName providerName,
			String label)
	{
		this.itemType = 5;
		this.appWidgetId = appWidgetId;
		this.providerName = providerName;
		this.label = label;
		container = -1;
		screen = -1;
	}

	@Override
	public void fillContentValues(ContentValues values)
	{
		super.fillContentValues(values);
		values.put("appWidgetId", appWidgetId);
	}

	/**
	 * Marks this LauncherThemerAppWidget as bound unless it already is.
	 */
	void bindIfNeeded(Launcher launcher)
	{
		if (!bound)
		{
			markBound(launcher);
		}
	}

	/**
	 * Registers this widget with the widget manager under its widget id.
	 */
	void unbindFromHost()
	{
		WidgetManager mgr = WidgetManager.getInstance();
		mgr.registerListener(this, appWidgetId);
	}

	/**
	 * Called to mark that this LauncherThemerAppWidget has been bound.
	 */
	void markBound(Launcher launcher)
	{

		bound = true;
	}

	@Override
	public String toString()
	{
		return "LauncherThemerAppWidget(id=" + Integer.toString(appWidgetId) + ")";
	}

	@Override
	void clearHostView()
	{
		super.clearHostView();
		// Once hostView is null, later updateViews calls return early.
		hostView = null;
	}

	@Override
	public void updateViews(final Activity activity, final RemoteViews views)
	{
		// Updates that arrive with no activity, or after clearHostView has nulled hostView, are
		// dropped.
		if (activity == null || hostView == null)
		{
			Logger.logDebug("LauncherThemerAppWidgetInfo",
					"updateWidget() activity or hostview was null ignoring");
			return;
		}
		activity.runOnUiThread(new WidgetUpdateRunnable(this, views, activity));
	}
}
