/*
 * Shows a dialog telling the user where a custom weather icon pack must be placed on storage.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;

import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.storage.StorageDirs;

class LoadNoticeClickListener implements OnClickListener {
	final WeatherWidget owner;

	LoadNoticeClickListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
		// The title is a literal string, while the message comes from resources.
		builder.setTitle("Load custom pack");
		Resources resources = this.owner.activity.getResources();
		// The notice format string receives two arguments: the widget-icons wording and the
		// weather icons directory path from StorageDirs.
		builder.setMessage(resources.getString(ResourceIds.sdcard_browser_notice, new Object[] {
				resources.getString(ResourceIds.sdcard_browser_notice_widget_icons),
				StorageDirs.getWeatherIconsDirPath(this.owner.activity.getApplicationContext()) }));
		builder.create().show();
	}
}
