/*
 * Maps taps on the three-row config menu to screens, each started with the widget id as "editId":
 * row 0 opens the feed list, row 1 the appearance settings, row 2 the widget settings. Other
 * positions do nothing.
 */
package de.prinomex.rssWidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ConfigMenuClickListener implements AdapterView.OnItemClickListener {
	final WidgetConfig config;

	ConfigMenuClickListener(WidgetConfig config) {
		this.config = config;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Intent settingsIntent = new Intent(config,
					ListFeedActivity.class).putExtra("editId", config.widgetId);
			config.startActivity(settingsIntent);
		} else if (position == 1) {
			Intent settingsIntent = new Intent(config,
					AppearanceSettings.class).putExtra(
					"editId", config.widgetId);
			config.startActivity(settingsIntent);
		} else if (position == 2) {
			Intent settingsIntent = new Intent(config,
					WidgetSettings.class).putExtra(
					"editId", config.widgetId);
			// Only this screen is started for a result, under request code 98765.
			config.startActivityForResult(settingsIntent, 98765);
		}

	}
}
