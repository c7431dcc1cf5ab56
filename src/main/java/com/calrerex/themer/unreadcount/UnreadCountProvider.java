package com.calrerex.themer.unreadcount;

import android.content.Context;

import com.calrerex.themer.PrefsNames;

import java.util.HashMap;
import java.util.Set;

/**
 * The unread counts that the drawer shows as badges, by package, and which packages show one
 * (chosen in the badge settings, "badge_enabled_apps").
 */
public class UnreadCountProvider
{
	private static UnreadCountProvider instance;
	private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

	private UnreadCountProvider(Context context)
	{
	}

	public static synchronized UnreadCountProvider getInstance(Context context)
	{
		if (instance == null)
			instance = new UnreadCountProvider(context.getApplicationContext());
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
}
