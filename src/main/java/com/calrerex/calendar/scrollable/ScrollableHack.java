package com.calrerex.calendar.scrollable;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.calrerex.calendar.widget.WidgetTheme;

/**
 * Intents of the launcher scrollable-list API ("mobi.intuitit.android.hpp"): the launcher reads the
 * rows from ScrollableDataProvider and draws them in the widget's list view.
 */
public final class ScrollableHack {
	private static final String HPP = "mobi.intuitit.android.hpp.";

	private ScrollableHack() {
	}

	/** Asks the launcher to drop the widget's cached list images. */
	public static void reset(Context context, int widgetId) {
		Intent intent = new Intent(HPP + "ACTION_SCROLL_WIDGET_CLEAR_IMAGE_CACHE");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		context.sendBroadcast(intent);
	}

	public static Intent buildUpdateIntent(Context context, int widgetId, int listViewId, String style,
			WidgetTheme theme) {
		Intent intent = new Intent(HPP + "ACTION_SCROLL_WIDGET_START");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		intent.putExtra(HPP + "EXTRA_VIEW_ID", listViewId);
		intent.putExtra(HPP + "EXTRA_LISTVIEW_LAYOUT_ID", theme.layout.rowId);
		intent.putExtra(HPP + "EXTRA_DATA_URI",
				ScrollableDataProvider.DATA_URI.buildUpon().appendPath(String.valueOf(widgetId)).build().toString());
		intent.putExtra("style", style);
		intent.putExtra(HPP + "EXTRA_PROVIDER", context.getPackageName());
		return intent;
	}
}
