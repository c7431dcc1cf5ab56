package com.calrerex.superwidget.MCSView;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.UnreadLabelProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

/**
 * Shows the number of unread conversations in the inboxes of the Gmail accounts, optionally prefixed by a label.
 */
public class UnreadEmailsView extends MissedCallsView {

	public UnreadEmailsView(Context context, GeneralProperties properties, ViewListener listener, int x, int y) {
		super(context, properties, listener, x, y);
	}

	public UnreadEmailsView(Context context, ViewListener listener, int x, int y) {
		super(context, listener, x, y);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.UNREAD_EMAILS;
	}

	@Override
	public String getLabel() {
		return context.getString(R.string.group_unread_emails);
	}

	@Override
	protected void initialize(boolean load) {
		super.initialize(load);
		if (properties != null)
			setText(buildLabel(context, (UnreadLabelProperties) properties));
	}

	@Override
	public void setShowLabel(boolean show) {
		((UnreadLabelProperties) properties).showLabel = show;
		setText(buildLabel(context, (UnreadLabelProperties) properties));
	}

	private static String buildLabel(Context context, UnreadLabelProperties properties) {
		String count = String.valueOf(getUnreadEmailCount(context));
		return properties.showLabel ? context.getString(R.string.unread_emails_label) + count : count;
	}

	// returns -3 without a content resolver, -2 without permission to read the mail labels
	private static int getUnreadEmailCount(Context context) {
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null)
			return -3;
		int count = 0;
		try {
			for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
				Cursor cursor = resolver.query(Uri.parse("content://com.google.android.gm/" + account.name + "/labels"), null, null, null, null);
				if (cursor == null)
					continue;
				try {
					int nameColumn = cursor.getColumnIndex("canonicalName");
					int unreadColumn = cursor.getColumnIndex("numUnreadConversations");
					while (nameColumn >= 0 && unreadColumn >= 0 && cursor.moveToNext()) {
						if ("^i".equals(cursor.getString(nameColumn)))
							count += cursor.getInt(unreadColumn);
					}
				} finally {
					cursor.close();
				}
			}
			return count;
		} catch (SecurityException e) {
			Log.e("MCSUnreadEmailsView", "Unable to read unread e-mail count: " + e.getMessage());
			return -2;
		}
	}

	public static boolean[] fillRemoteViews(Context context, RemoteViews rv, String themeDir, JSONObject json,
			IntervalTimer minTimeout, boolean showButtons) {
		Logger.logDebug("MCSUnreadEmailsView", "fillRemoteViews()");
		UnreadLabelProperties properties = new UnreadLabelProperties(json);
		if (properties.width == 0 || properties.height == 0)
			return new boolean[] { false, false };
		properties.text = buildLabel(context, properties);
		minTimeout.setInterval(TimeUnits.minutesToMillis(15));
		boolean[] visibilities = MCSTextView.fillRemoteViewsWithProperties(context, rv, themeDir, properties, minTimeout, showButtons, IdRes.main_view);
		if (visibilities[1])
			GeneralProperties.updateWidth(json, properties);
		return visibilities;
	}
}
