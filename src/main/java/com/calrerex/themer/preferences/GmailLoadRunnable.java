/*
 * Loads the saved email accounts into the activity's accounts array, then passes to the UI thread
 * to show them.
 */
package com.calrerex.themer.preferences;

import com.calrerex.superwidget.email.EmailProvider;

class GmailLoadRunnable implements Runnable {
	final GmailSettingsActivity activity;
	
	GmailLoadRunnable(final GmailSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.accountPrefs = new EmailProvider(activity.getApplicationContext());
		activity.accounts = activity.accountPrefs.getSavedAccounts().toArray();
		// The display step is posted with runOnUiThread so views are touched only on the main
		// thread.
		activity.runOnUiThread(new GmailUiUpdateRunnable(this));
		
	}
}
