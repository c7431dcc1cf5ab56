package com.calrerex.themer.unreadcount;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;

import com.calrerex.superwidget.email.EmailProvider;
import com.calrerex.themer.PrefsNames;

import java.util.HashMap;
import java.util.Set;

/**
 * The unread counts that the launcher shows as badges, by package, and which packages show one
 * (chosen in the badge settings, "badge_enabled_apps"). The counts come from the platform's
 * providers: unread SMS (shown on the SMS app), missed calls (on the dialer) and unread Gmail
 * conversations of the chosen account and label (on Gmail). They are read again whenever the SMS or
 * call log changes; each new reading is announced with the local broadcast MSG_UNREADCOUNT_UPDATE.
 */
public class UnreadCountProvider
{
	public static final String ACTION_UPDATE = "com.calrerex.themer.MSG_UNREADCOUNT_UPDATE";
	static final String GMAIL_PACKAGE = "com.google.android.gm";

	private static UnreadCountProvider instance;
	private final Context context;
	private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

	private UnreadCountProvider(Context context)
	{
		this.context = context;
		ContentObserver observer = new UnreadObserver(this, new Handler(Looper.getMainLooper()));
		try
		{
			context.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer);
			context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
		}
		catch (SecurityException e)
		{
			// Without the permissions the counts are only read on refresh().
		}
		readCounts();
	}

	public static synchronized UnreadCountProvider getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new UnreadCountProvider(app);
		return instance;
	}

	/** The package's unread count; 0 when none is known. */
	public synchronized int getUnreadCount(String packageName)
	{
		Integer count = counts.get(packageName);
		return count == null ? 0 : count;
	}

	public boolean isBadgeEnabled(String packageName)
	{
		Set<String> enabled = PrefsNames.getPrefs().getStringSet("badge_enabled_apps", null);
		return enabled != null && enabled.contains(packageName);
	}

	/** Reads the counts again and tells the launcher (MSG_UNREADCOUNT_UPDATE). */
	public void refresh()
	{
		readCounts();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE));
	}

	private void readCounts()
	{
		HashMap<String, Integer> read = new HashMap<String, Integer>();
		add(read, getSmsPackage(), count(Telephony.Sms.Inbox.CONTENT_URI, "read=0", null));
		add(read, getPackageFor(new Intent(Intent.ACTION_DIAL), null),
				count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=1",
						new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) }));
		add(read, GMAIL_PACKAGE, countGmail());
		synchronized (this)
		{
			counts.clear();
			counts.putAll(read);
		}
	}

	private static void add(HashMap<String, Integer> counts, String packageName, int count)
	{
		if (packageName != null && count > 0)
			counts.put(packageName, (counts.containsKey(packageName) ? counts.get(packageName) : 0) + count);
	}

	/** The rows of the query; 0 when the provider is missing or refuses. */
	private int count(Uri uri, String selection, String[] args)
	{
		Cursor c = null;
		try
		{
			c = context.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
			return c == null ? 0 : c.getCount();
		}
		catch (RuntimeException e)
		{
			return 0;
		}
		finally
		{
			if (c != null)
				c.close();
		}
	}

	/** Unread conversations of the chosen Gmail account's chosen label (the inbox by default). */
	private int countGmail()
	{
		String account = PrefsNames.getDefaultGmailAccount();
		if (account == null || account.isEmpty())
		{
			java.util.ArrayList<String> accounts = new EmailProvider(context).getSavedAccounts();
			if (accounts.isEmpty())
				return 0;
			account = accounts.get(0);
		}
		String label = PrefsNames.getDefaultGmailLabel();
		if (label == null || label.isEmpty())
			label = "^i";
		Cursor c = null;
		try
		{
			c = context.getContentResolver().query(Uri.parse("content://" + GMAIL_PACKAGE + "/" + account + "/labels"),
					new String[] { "canonicalName", "numUnreadConversations" }, null, null, null);
			while (c != null && c.moveToNext())
				if (label.equals(c.getString(0)))
					return c.getInt(1);
		}
		catch (RuntimeException e)
		{
			// No Gmail, or it refuses.
		}
		finally
		{
			if (c != null)
				c.close();
		}
		return 0;
	}

	/** The SMS app: the one chosen in the email/SMS settings, else the platform's default. */
	private String getSmsPackage()
	{
		String chosen = getPackageFor(null, "SMS");
		if (chosen != null)
			return chosen;
		String platform = Telephony.Sms.getDefaultSmsPackage(context);
		return platform != null ? platform : getPackageFor(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), null);
	}

	/** The package of the app chosen for the action in the settings, else the one resolving intent. */
	private String getPackageFor(Intent intent, String action)
	{
		if (action != null)
		{
			String uri = PrefsNames.getDefaultApp(action);
			if (uri != null && !uri.isEmpty())
			{
				try
				{
					Intent chosen = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
					ComponentName component = chosen.getComponent();
					if (component != null)
						return component.getPackageName();
					if (chosen.getPackage() != null)
						return chosen.getPackage();
				}
				catch (java.net.URISyntaxException e)
				{
					// Not a usable choice: the platform's app below.
				}
			}
		}
		if (intent == null)
			return null;
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}
}
