package com.calrerex.themer.preferences;

import android.content.DialogInterface;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;

/**
 * The choice of what the Gmail badge counts (values[0]: only new mail, values[1]: all unread
 * mail): stored as "gmail_unreadcount_source", shown in the row's summary.
 */
class GmailUnreadClickListener implements DialogInterface.OnClickListener {
	final EmailSMSSetting setting;
	final int[] values;

	GmailUnreadClickListener(EmailSMSSetting setting, int[] values) {
		this.setting = setting;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsNames.setIntSetting("gmail_unreadcount_source", values[which]);
		setting.summaries[3] = setting.getString(values[which] == 0 ? R.string.unread_onlynew_email : R.string.unread_total_email);
		setting.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
