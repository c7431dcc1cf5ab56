package com.calrerex.themer.preferences;

import android.view.View;

/**
 * Closes the email and SMS settings screen when its back bar is clicked.
 */
class EmailSmsCloseListener implements View.OnClickListener {
	final EmailSMSSetting setting;

	EmailSmsCloseListener(EmailSMSSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.finish();
	}
}
