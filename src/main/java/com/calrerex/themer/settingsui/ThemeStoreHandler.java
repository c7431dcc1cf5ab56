/*
 * Runs on its looper's thread and handles the adapter's load outcomes: message 1 marks loading as
 * done and redraws the grid, 4 shows a timeout toast, and any other code shows an offline toast.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class ThemeStoreHandler extends Handler {
	final PagedThemeStoreAdapter owner;

	ThemeStoreHandler(PagedThemeStoreAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// After a load_more, the header shown by startLoad is hidden whatever the outcome.
		if (owner.loadMode == "load_more")
			owner.hideRefreshHeader();
		Activity parent = owner.fragment.getActivity();

		// Toasts and redraws are skipped once the fragment has no activity.
		if (parent != null) {
			if (owner.fragment.hasMore
					&& owner.loadMode == "load_more") {
				Toast.makeText(parent,
						owner.fragment.getString(R.string.loading),
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1) {
				super.handleMessage(msg);
				owner.fragment.loading = false;
				owner.notifyDataSetChanged();
			} else if (msg.what == 4) {
				Toast.makeText(
						parent,
						parent.getResources().getString(R.string.timeout_message),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(parent,
						parent.getResources().getString(R.string.offline_message),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
