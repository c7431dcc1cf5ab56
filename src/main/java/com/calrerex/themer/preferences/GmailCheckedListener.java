/*
 * Reacts to an account being picked: it marks settings as changed, saves the account as the
 * default, shows its labels and sets the activity result.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.calrerex.themer.PrefsNames;

class GmailCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final GmailSettingsActivity activity;
	
	GmailCheckedListener(final GmailSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int index) {
		activity.needsSave = true;
		// A negative index means no button is checked, so only the flag is set; otherwise the
		// checked id indexes accounts.
		if (index >= 0) {
			activity.selectedAccount = (String) activity.accounts[index];
			PrefsNames.setDefaultGmailAccount(activity.selectedAccount);
			activity.showLabels(activity.selectedAccount);
			Intent data = new Intent();
			data.putExtra("GMAIL_SETTING", activity.selectedAccount);
			activity.setResult(Activity.RESULT_OK, data);
		}
		
	}
}
