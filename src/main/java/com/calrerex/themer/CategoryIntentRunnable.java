/*
 * Passes its launch intent to LaunchCategoryManager.recordMostUsed, fetching the manager instance
 * with the launcher when run.
 */
package com.calrerex.themer;

import android.content.Intent;

import com.calrerex.themer.categorization.LaunchCategoryManager;

class CategoryIntentRunnable implements Runnable {
	final Launcher launcher;
	final Intent intent;

	CategoryIntentRunnable(Launcher launcher, Intent intent) {
		this.launcher = launcher;
		this.intent = intent;
	}

	@Override
	public void run() {
		LaunchCategoryManager.getInstance(launcher).recordMostUsed(intent);
	}
}
