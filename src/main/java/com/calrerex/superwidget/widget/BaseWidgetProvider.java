/*
 * Handles the widget's lifecycle. System update broadcasts and widgets added by the launcher both
 * start UpdateWidgetService for the given ids, and system and launcher deletions both remove each
 * widget's in-use theme. The widget info getters return the values last passed to setWidgetInfo.
 */
package com.calrerex.superwidget.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calrerex.superwidget.storage.ThemeFiles;
import com.calrerex.themer.ThemedWidget;

/**
 * The home-screen widget: updates go to UpdateWidgetService, a deleted widget's stored theme is
 * removed. As a ThemedWidget the launcher tells it about widgets it adds and deletes itself.
 */
public class BaseWidgetProvider extends AppWidgetProvider implements ThemedWidget {
	private String configName;
	private ComponentName component;
	private int widgetId;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		requestUpdate(context, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			ThemeFiles.deleteInUseTheme(context, appWidgetId);
		}
	}

	private void requestUpdate(Context context, int[] appWidgetIds) {
		// getClass() names the concrete provider, so a subclass such as the 1x1 size is passed as
		// itself. The service can then look up that provider's widgets when no ids are given.
		Intent intent = new Intent(context, UpdateWidgetService.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
				.putExtra("PROVIDER_COMPONENT_NAME", new ComponentName(context, getClass()));
		context.startService(intent);
	}

	@Override
	public String getConfigName() {
		return configName;
	}

	@Override
	public ComponentName getComponent() {
		return component;
	}

	@Override
	public int getWidgetId() {
		return widgetId;
	}

	@Override
	public void setWidgetInfo(String configName, ComponentName component, int widgetId) {
		this.configName = configName;
		this.component = component;
		this.widgetId = widgetId;
	}

	@Override
	public void onWidgetAdded(Context context, int widgetId) {
		requestUpdate(context, new int[] { widgetId });
	}

	@Override
	public void onWidgetDeleted(Context context, int widgetId) {
		// A deletion from the launcher runs the same cleanup as a system deletion, for that one
		// id.
		onDeleted(context, new int[] { widgetId });
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled() {
	}
}
