/*
 * Opens WidgetConfig for this widget, passing the id in the "editId" extra, and closes the Menue
 * activity.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.view.View;

/**
 * Opens the configuration of this widget.
 */
class ConfigListener implements View.OnClickListener {

	final Menue menue;
	final int widgetId;

	ConfigListener(final Menue menue, final int widgetId) {
		this.menue = menue;
		this.widgetId = widgetId;
	}

	@Override
	public void onClick(final View v) {
		menue.startActivity(new Intent(menue, WidgetConfig.class).putExtra("editId", widgetId));
		menue.finish();
	}
}
