/*
 * Opens the action picker for one gesture row when it is tapped, and records which gesture is
 * being edited.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.ui.HotspotBrowseActivity;

class GestureItemClickListener implements View.OnClickListener {
	final GesturePrefAdapter adapter;
	final GestureItem gesture;
	
	GestureItemClickListener(final GesturePrefAdapter adapter, final GestureItem gesture) {
		this.adapter = adapter;
		this.gesture = gesture;
	}
	@Override
	public void onClick(View view) {
		
		Intent i = new Intent(adapter.activity, HotspotBrowseActivity.class);
		Logger.logDebug("GesturePrefActivity", "gesture_id=" + gesture.gestureId);
		// Stores the gesture id on the activity as well as in the intent extra, before launching
		// with request code 10.
		adapter.activity.selectedIndex = gesture.gestureId;
		i.putExtra("GESTURE_INDEX", gesture.gestureId);
		adapter.activity.startActivityForResult(i, 10);
	}

}
