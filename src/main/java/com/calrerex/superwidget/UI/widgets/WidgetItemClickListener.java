/*
 * Sends the position of a tapped row in the widget list to the setup activity, which selects that
 * widget. Row positions follow the order of the list given to WidgetListWidget.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrerex.superwidget.UI.Setup.SetupActivity;

class WidgetItemClickListener implements OnItemClickListener {
	final WidgetListWidget owner;
	final Activity activity;

	/**
	 * The activity must be a SetupActivity, or the cast in onItemClick throws ClassCastException.
	 */
	WidgetItemClickListener(WidgetListWidget owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SetupActivity) this.activity).selectWidgetAt(position);
	}
}
