/*
 * On click, allocates a new widget id, stores it as the launcher's pendingAppWidgetId and asks the
 * system to bind the first entry of WidgetProviders.PROVIDERS to that id through
 * ACTION_APPWIDGET_BIND.
 */
package com.calrerex.themer;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.calrerex.themer.backup.WidgetInfo;
import com.calrerex.themer.backup.WidgetProviders;

class BindWidgetClickListener implements View.OnClickListener {
	final Launcher launcher;

	BindWidgetClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View view) {
		// The id is kept on the launcher before the activity starts, so it is still available when
		// the result for request code 12 comes back.
		launcher.pendingAppWidgetId = launcher.appWidgetHost.allocateAppWidgetId();
		WidgetInfo info = WidgetProviders.PROVIDERS[0];
		ComponentName componentName = new ComponentName(info.packageName,
				info.providerClass);
		Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
		bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				launcher.pendingAppWidgetId);
		bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER,
				componentName);
		launcher.startActivityForResult(bindIntent, 12);
	}
}
