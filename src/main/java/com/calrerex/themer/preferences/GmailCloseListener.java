/*
 * Click handler that closes the Gmail settings activity by finishing it.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class GmailCloseListener implements View.OnClickListener {
	final GmailSettingsActivity activity;
	
	GmailCloseListener(final GmailSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		
	}
}
