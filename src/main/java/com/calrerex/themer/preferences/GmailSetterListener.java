/*
 * Saves the checked label as the default Gmail label and marks settings as changed; the checked id
 * is used as an index into labels, and a negative id saves nothing.
 */
package com.calrerex.themer.preferences;

import android.widget.RadioGroup;

import com.calrerex.themer.PrefsNames;

class GmailSetterListener implements RadioGroup.OnCheckedChangeListener {
	final GmailSettingsActivity activity;
	GmailSetterListener(final GmailSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int index) {
		activity.needsSave = true;
		if (index >= 0) {
			PrefsNames.setDefaultGmailLabel((String) activity.labels[index]);
		}
	}
}
