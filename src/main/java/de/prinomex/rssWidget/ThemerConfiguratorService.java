package de.prinomex.rssWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Saves a widget's settings into a theme's folder when a theme is backed up, and applies them from
 * there when the theme is applied.
 */
public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {

	@Override
	protected void saveSettings(Context context, int widgetId, String dir) {
		BackupHelper.backupPrefs(context, widgetId, dir);
	}

	@Override
	protected void restoreSettings(Context context, int widgetId, String dir) {
		BackupHelper.restorePrefs(context, widgetId, dir);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.notifyAppWidgetViewDataChanged(widgetId, IdResources.news);
		manager.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, context));
	}
}
