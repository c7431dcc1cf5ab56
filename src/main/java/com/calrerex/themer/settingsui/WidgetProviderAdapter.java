/*
 * Maps each app widget id to a one-line list row. Rows are recycled when possible, and each
 * getView call asks AppWidgetManager for the id's provider info and shows its label.
 */
package com.calrerex.themer.settingsui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter that shows the labels of app widgets
 */
public class WidgetProviderAdapter extends ArrayAdapter<Integer> {
	private AppWidgetManager widgetManager;

	public WidgetProviderAdapter(Context context, List<Integer> appWidgetIds) {
		// The ids list is handed to ArrayAdapter, so getItem returns ids in list order.
		super(context, android.R.layout.simple_list_item_1, appWidgetIds);
		widgetManager = AppWidgetManager.getInstance(context);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}

		// Looked up again on each bind; the adapter keeps no per-id cache.
		AppWidgetProviderInfo info = widgetManager
				.getAppWidgetInfo(getItem(position));
		TextView text = (TextView) row.findViewById(android.R.id.text1);
		text.setText(info.label);

		return row;
	}
}
