package com.calrerex.bannerwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The banner widget's provider: each update hands the widget ids to UpdateWidgetService, which
 * puts a WidgetFragment into each widget's item on the home screen.
 */
public class BannerWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, UpdateWidgetService.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
	}
}
