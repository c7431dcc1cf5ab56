package com.calrerex.superwidget.email;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The Gmail accounts on the device and their labels, read from the Gmail app's public label
 * provider (content://com.google.android.gm/&lt;account&gt;/labels, column canonicalName).
 */
public class EmailProvider {
	static final String GMAIL_AUTHORITY = "com.google.android.gm";
	final Context context;

	public EmailProvider(Context context) {
		this.context = context;
	}

	/** The names of the Google accounts on the device. */
	public ArrayList<String> getSavedAccounts() {
		ArrayList<String> names = new ArrayList<String>();
		for (Account account : AccountManager.get(context).getAccountsByType("com.google"))
			names.add(account.name);
		return names;
	}

	/** The canonical names of the account's labels; none when Gmail does not answer. */
	public Object[] getLabelsForAccount(String account) {
		ArrayList<String> labels = new ArrayList<String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(Uri.parse("content://" + GMAIL_AUTHORITY + "/" + account + "/labels"),
					new String[] { "canonicalName" }, null, null, null);
			while (c != null && c.moveToNext())
				labels.add(c.getString(0));
		} catch (RuntimeException e) {
			// No Gmail app, or it refuses: the account shows no labels.
		} finally {
			if (c != null)
				c.close();
		}
		return labels.toArray();
	}
}
