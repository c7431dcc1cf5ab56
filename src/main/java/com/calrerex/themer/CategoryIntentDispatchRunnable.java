/*
 * Records the given launch intent as most used through the LaunchCategoryManager singleton, which
 * is looked up with the launcher each time the runnable runs.
 */
package com.calrerex.themer;

import android.content.Intent;

import com.calrerex.themer.categorization.LaunchCategoryManager;

class CategoryIntentDispatchRunnable implements Runnable {
	final Launcher launcher;
	final Intent intent;

	CategoryIntentDispatchRunnable(Launcher launcher, Intent intent) {
		this.launcher = launcher;
		this.intent = intent;
	}

	@Override
	public void run() {
		LaunchCategoryManager.getInstance(launcher).recordMostUsed(intent);
	}
}
