/*
 * Runs the category manager's cleanup that deletes launch items for apps no longer installed,
 * suitable for a background thread.
 */
package com.calrerex.themer.categorization;

import android.content.Context;

/** Removes all uninstalled items from the database. */
public class DatabaseRefreshTask implements Runnable {

	private Context context = null;

	public DatabaseRefreshTask(Context context) {
		this.context  = context;
	}

	@Override
	public void run() {
		LaunchCategoryManager lcm = LaunchCategoryManager.getInstance(context);
		lcm.removeUninstalledLaunchItems();
	}

}
