/*
 * Fills a fresh tabs list through loadTabs in the background. Only afterwards does it build the
 * adapter on the UI thread, so EditTabAdapter sees the loaded tabs when it records each tab's id.
 */
package com.calrerex.themer.preferences;

import android.os.AsyncTask;

import com.calrerex.themer.datamodel.ItemInfo;

import java.util.ArrayList;

/**
 * Loads the drawer's tabs (EditTabActivity.loadTabs) off the UI thread, then shows them.
 */
class EditTabLoadTask extends AsyncTask<String, Void, Void> {
	final EditTabActivity activity;

	EditTabLoadTask(EditTabActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		activity.tabs = new ArrayList<ItemInfo>();
		activity.loadTabs();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.tabAdapter = new EditTabAdapter(activity);
		activity.setListAdapter(activity.tabAdapter);
	}
}
