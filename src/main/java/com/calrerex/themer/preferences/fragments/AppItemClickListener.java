/*
 * Handles a tap on an app row by passing that row's package name to the owning activity's pickApp,
 * reached through the adapter.
 */
package com.calrerex.themer.preferences.fragments;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final AppEntry entry;
	
	AppItemClickListener(AppListAdapter adapter, AppEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.pickApp(entry.packageName);
	}
	
}
