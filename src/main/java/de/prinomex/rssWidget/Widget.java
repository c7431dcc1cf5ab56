/*
 * Builds the widget's RemoteViews from its settings. onUpdate applies them to each id and sends
 * WidgetReceiver an "update" broadcast for that id. buildRemoteViews is static, so other classes
 * can redraw a widget after its settings change. Each PendingIntent uses the widget id as request
 * code, and some also carry a per-widget data URI or action. This keeps widgets from sharing or
 * overwriting each other's intents.
 */
package de.prinomex.rssWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

/**
 * The RSS widget: a header with reload and settings icons over the list of news items that
 * WidgetService supplies. Its look comes from the "rssReader" prefs with keys ending in
 * "_<widgetId>".
 */
public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			appWidgetManager.updateAppWidget(id, buildRemoteViews(id, context));
			// WidgetReceiver refreshes the list and schedules the next update
			context.sendBroadcast(new Intent(context, WidgetReceiver.class).setAction("update")
					.putExtra("widgetID", id));
		}
	}

	public static RemoteViews buildRemoteViews(int widgetId, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("rssReader", Context.MODE_PRIVATE);
		RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.widget);

		// The default 0x65000000 is black with alpha 0x65 (101 of 255), about 40% opaque.
		views.setInt(IdResources.widget, "setBackgroundColor", prefs.getInt("bg_" + widgetId, 0x65000000));

		// the list, one factory per widget (the data URI keeps the intents apart)
		Intent service = new Intent(context, WidgetService.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Intents that differ only in extras compare equal. toUri writes the extras, id included,
		// into the data, so each widget's service intent differs.
		service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(IdResources.news, service);
		// The empty view shows while the list adapter has no rows.
		views.setEmptyView(IdResources.news, IdResources.empty);

		// header title
		String header = prefs.getString("header_" + widgetId, null);
		// With no saved header, the title line is hidden; an empty string still shows it.
		if (header != null) {
			views.setViewVisibility(IdResources.header, View.VISIBLE);
			SpannableString title = new SpannableString(header);
			if (prefs.getBoolean("boldheader_" + widgetId, false)) {
				// The span makes the whole title bold, and RemoteViews keeps it because the text
				// is passed as a CharSequence.
				title.setSpan(new StyleSpan(Typeface.BOLD), 0, header.length(), 0);
			}
			views.setTextViewText(IdResources.header, title);
			views.setTextColor(IdResources.header, prefs.getInt("headertext_" + widgetId, 0xffffffff));
			// setTextSize(float) is in scaled pixels, 16 by default.
			views.setFloat(IdResources.header, "setTextSize", prefs.getFloat("headersize_" + widgetId, 16f));
		} else {
			views.setViewVisibility(IdResources.header, View.GONE);
		}

		// icons: 0 none, 1 black, 2 white
		int icon = prefs.getInt("icon_" + widgetId, 2);
		if (icon == 0) {
			views.setViewVisibility(IdResources.reload, View.GONE);
			views.setViewVisibility(IdResources.settings_button, View.GONE);
		} else {
			views.setViewVisibility(IdResources.reload, View.VISIBLE);
			views.setViewVisibility(IdResources.settings_button, View.VISIBLE);
			// Any value other than 0 or 1, including the default 2, uses the white icons.
			views.setImageViewResource(IdResources.reload,
					icon == 1 ? DrawableResources.update : DrawableResources.update_white);
			views.setImageViewResource(IdResources.settings_button,
					icon == 1 ? DrawableResources.edit : DrawableResources.edit_white);
			// One alpha from 0 to 255 applies to both icons; 255 is fully opaque.
			int alpha = prefs.getInt("icon_alpha_" + widgetId, 255);
			views.setInt(IdResources.reload, "setImageAlpha", alpha);
			views.setInt(IdResources.settings_button, "setImageAlpha", alpha);
		}

		Intent reload = new Intent(context, WidgetReceiver.class)
				.setAction("manual_update").putExtra("widgetID", widgetId);
		// The action is the same for every widget, so the request code keeps each widget's
		// PendingIntent apart. FLAG_UPDATE_CURRENT refreshes its widgetID extra.
		views.setOnClickPendingIntent(IdResources.reload,
				PendingIntent.getBroadcast(context, widgetId, reload, PendingIntent.FLAG_UPDATE_CURRENT));

		Intent settings = new Intent(context, WidgetConfig.class).putExtra("editId", widgetId)
				.setData(Uri.parse("rsswidget://settings/" + widgetId));
		views.setOnClickPendingIntent(IdResources.settings_button,
				PendingIntent.getActivity(context, widgetId, settings, PendingIntent.FLAG_UPDATE_CURRENT));

		// a tap on an item: the rows fill in position, widgetId and url
		PendingIntent itemClick;
		// Both viewer flags default to true, so with nothing saved, items open in NewsView. The
		// website and update choices apply only when both flags are false.
		if (prefs.getBoolean("loadWebsiteInViewer_" + widgetId, true)
				|| prefs.getBoolean("loadFeedInViewer_" + widgetId, true)) {
			Intent viewer = new Intent(context, NewsView.class).setData(Uri.parse("rsswidget://news/" + widgetId))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemClick = PendingIntent.getActivity(context, widgetId, viewer, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (prefs.getBoolean("loadWebsite_" + widgetId, true)) {
			// The id is part of the action because this intent has no extras to tell widgets
			// apart.
			Intent website = new Intent(context, WidgetReceiver.class).setAction("website" + widgetId);
			itemClick = PendingIntent.getBroadcast(context, widgetId, website, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent update = new Intent(context, WidgetReceiver.class).setAction("manual_update_item" + widgetId)
					.putExtra("widgetID", widgetId);
			itemClick = PendingIntent.getBroadcast(context, widgetId, update, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Each row's fill-in intent is merged into this template, so one PendingIntent serves
		// every row.
		views.setPendingIntentTemplate(IdResources.news, itemClick);
		return views;
	}
}
