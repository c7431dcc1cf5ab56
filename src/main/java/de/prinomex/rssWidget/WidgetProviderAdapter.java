/*
 * Lists app widget ids in one-line rows, showing for each the label of the provider it belongs to,
 * as reported by AppWidgetManager.
 */
package de.prinomex.rssWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class WidgetProviderAdapter extends ArrayAdapter<Integer> {

	private AppWidgetManager widgetManager;

	public WidgetProviderAdapter(Context context, List<Integer> widgetList) {
		super(context, android.R.layout.simple_list_item_1, widgetList);
		widgetManager = AppWidgetManager.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout parameters that depend on a parent are not
			// applied.
			view = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}

		Integer widgetId = super.getItem(position);
		// Each id must be bound to a provider: getAppWidgetInfo returns null otherwise, and the
		// label read below needs a non-null result.
		AppWidgetProviderInfo widgetInfo = widgetManager
				.getAppWidgetInfo(widgetId);
		((TextView) view.findViewById(android.R.id.text1))
				.setText(widgetInfo.label);
		return view;
	}
}
