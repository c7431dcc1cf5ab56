/*
 * Builds the three list adapters of an ActionPickerFragment in the background. It then publishes
 * them on the UI thread in onPostExecute.
 */
package org.qualevik.zwlib.config;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Fills the action picker's three tabs off the main thread: the preset actions, the launchable apps and
 * the apps offering shortcuts.
 */
class FillerTask extends AsyncTask<Void, Void, Void> {
	private final ActionPickerFragment fragment;
	private ActivityListAdapter widgets, apps, shortcuts;

	FillerTask(ActionPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		widgets = new ActivityListAdapter(fragment, fragment.getActivity(), ActionPickerFragment.PRESET_ACTIONS);
		apps = new ActivityListAdapter(fragment, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		shortcuts = new ActivityListAdapter(fragment, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The adapters are stored on the fragment even when its lists do not exist yet.
		fragment.widgetAdapter = widgets;
		fragment.appsAdapter = apps;
		fragment.shortcutsAdapter = shortcuts;
		// Lists are only attached when the fragment's views exist; widgetList stands in for all
		// three.
		if (fragment.widgetList != null) {
			fragment.widgetList.setAdapter(widgets);
			fragment.appsList.setAdapter(apps);
			fragment.shortcutsList.setAdapter(shortcuts);
		}
	}
}
