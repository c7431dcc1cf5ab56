package com.calrerex.themer.music.mediamanager;

import android.app.Activity;
import android.view.View;

import com.calrerex.themer.AppLauncher;

/**
 * Opens the Play Store page of an app and closes the activity
 */
class RemoveAppClickListener implements View.OnClickListener {

	/**
	 * Opens the Play Store page for packageName, then finishes the host Activity.
	 */
	final OpenSourceListAdapter adapter;
	final String packageName;

	RemoveAppClickListener(OpenSourceListAdapter adapter, String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		AppLauncher.openPlayStore(adapter.context, packageName);
		((Activity) adapter.context).finish();
	}
}
