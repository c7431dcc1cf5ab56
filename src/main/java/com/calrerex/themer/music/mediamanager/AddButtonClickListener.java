/*
 * Click handler for the add-apps button. It opens AddMediaAppActivity with the user's added
 * package names under "last_added_media_apps" and starts it for a result with request code 102.
 * OpenSourceActivity.onActivityResult handles that result by reconciling the added apps.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.utils.music.AddMediaAppActivity;
import com.calrerex.themer.logging.Logger;

/**
 * The button to add new apps is clicked
 */
class AddButtonClickListener implements View.OnClickListener {

	final OpenSourceListAdapter adapter;

	AddButtonClickListener(OpenSourceListAdapter adapter) {
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
        Logger.logDebug("MediaAppListViewAdapter", "addButton");
		Intent intent = new Intent(adapter.context,
				AddMediaAppActivity.class);
		intent.putStringArrayListExtra("last_added_media_apps",
				adapter.activity.packageNames);
		((Activity) adapter.context).startActivityForResult(intent,
				102);
	}

}
