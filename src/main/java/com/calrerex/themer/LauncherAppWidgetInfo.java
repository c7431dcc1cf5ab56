package com.calrerex.themer;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * A hosted app widget on the home screen: the favorites row of item type 4 with its widget id.
 */
public class LauncherAppWidgetInfo extends BaseItem
{
	/** itemType of a hosted app widget. */
	public static final int ITEM_TYPE_APPWIDGET = 4;

	public int appWidgetId;
	public ComponentName provider;
	AppWidgetHostView hostView;

	public LauncherAppWidgetInfo(int appWidgetId, ComponentName provider)
	{
		this.itemType = ITEM_TYPE_APPWIDGET;
		this.appWidgetId = appWidgetId;
		this.provider = provider;
	}

	public LauncherAppWidgetInfo(Cursor c)
	{
		super(c);
		appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
	}

	@Override
	public void writeTo(ContentValues values)
	{
		super.writeTo(values);
		values.put("appWidgetId", appWidgetId);
	}

	@Override
	public String toString()
	{
		return "AppWidget(id=" + appWidgetId + ")";
	}
}
