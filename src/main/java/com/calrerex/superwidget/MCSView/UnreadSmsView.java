package com.calrerex.superwidget.MCSView;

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
 * Shows the number of unread text messages in the inbox, optionally prefixed by a label.
 */
public class UnreadSmsView extends MissedCallsView {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	public UnreadSmsView(Context context, GeneralProperties properties, ViewListener listener, int x, int y) {
		super(context, properties, listener, x, y);
	}

	public UnreadSmsView(Context context, ViewListener listener, int x, int y) {
		super(context, listener, x, y);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.UNREAD_SMS;
	}

	@Override
	public String getLabel() {
		return context.getString(R.string.group_unread_sms);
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
		String count = String.valueOf(getUnreadSmsCount(context));
		return properties.showLabel ? context.getString(R.string.unread_sms_label) + count : count;
	}

	// returns -3 without a content resolver, -2 without permission to read messages
	private static int getUnreadSmsCount(Context context) {
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null)
			return -3;
		try {
			int count = 0;
			Cursor cursor = resolver.query(INBOX, new String[] { "_id" }, "read=0", null, null);
			if (cursor != null)
				try {
					count = cursor.getCount();
				} finally {
					cursor.close();
				}
			return count;
		} catch (SecurityException e) {
			Log.e("MCSUnreadSmsView", "Unable to read unread SMS count: " + e.getMessage());
			return -2;
		}
	}

	public static boolean[] fillRemoteViews(Context context, RemoteViews rv, String themeDir, JSONObject json,
			IntervalTimer minTimeout, boolean showButtons) {
		Logger.logDebug("MCSUnreadSmsView", "fillRemoteViews()");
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
