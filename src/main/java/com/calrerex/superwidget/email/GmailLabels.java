package com.calrerex.superwidget.email;

import com.calrerex.themer.R;

import java.util.HashMap;

/**
 * Gmail's system labels (their canonical names) with the strings that name them.
 */
public class GmailLabels {

	public static HashMap<String, Integer> getLabelResources() {
		HashMap<String, Integer> labels = new HashMap<String, Integer>();
		labels.put("^i", R.string.gmail_label_inbox);
		labels.put("^iim", R.string.gmail_label_priority_inbox);
		labels.put("^t", R.string.gmail_label_starred);
		labels.put("^io_im", R.string.gmail_label_important);
		labels.put("^u", R.string.gmail_label_unread);
		return labels;
	}
}
