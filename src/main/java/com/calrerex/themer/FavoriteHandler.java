/*
 * Routes messages to the fragment. Message what 0 only redraws the grid, and what 1 rebuilds the
 * favorites list on a background task.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.os.Message;

class FavoriteHandler extends Handler {
	final FavoriteAppsFragment fragment;

	FavoriteHandler(FavoriteAppsFragment parent) {
		fragment = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.adapter.notifyDataSetChanged();
		} else if (msg.what == 1) {
			new ReloadFavAppsTask(fragment).execute();
		}
	}
}
