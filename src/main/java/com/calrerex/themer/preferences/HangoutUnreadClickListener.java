package com.calrerex.themer.preferences;

import android.content.DialogInterface;

import com.calrerex.themer.PrefsNames;

/**
 * The choice of what the Hangouts badge counts (values[0]: Hangouts with SMS, values[1]: Hangouts
 * only): stored as "hangout_unreadcount_source", its label shown in the row's summary.
 */
class HangoutUnreadClickListener implements DialogInterface.OnClickListener {
	final EmailSMSSetting setting;
	final int[] values;
	final String[] items;

	HangoutUnreadClickListener(EmailSMSSetting setting, int[] values, String[] items) {
		this.setting = setting;
		this.values = values;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsNames.setIntSetting("hangout_unreadcount_source", values[which]);
		setting.summaries[4] = items[which];
		setting.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
