/*
 * Main-thread step after the accounts load: asks the activity to show the account list.
 */
package com.calrerex.themer.preferences;

class GmailUiUpdateRunnable implements Runnable {
	final GmailLoadRunnable task;
	GmailUiUpdateRunnable(final GmailLoadRunnable task) {
		this.task = task;
	}
	@Override
	public void run() {
		
		task.activity.showAccounts();
	}
}
