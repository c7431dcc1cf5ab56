package com.calrerex.themer;

import android.content.Intent;

/**
 * A quick action of AppLauncher ("Phone", "Camera", ...): the name it is known and saved by, its label
 * and icon, and how its app is found (queryMode): by the intent, by title keywords, by a table of
 * {label, package} pairs, or by two of these.
 */
public class AppPreferenceEntry
{
	public final String name;
	/** The key of the entry's saved default app; the same as its name. */
	public final String key;
	public final int labelResId;
	public final int iconResId;
	public Intent intent;
	public String[] keywords;
	public String[][] packageNames;
	/** Launch the exact activity that resolved, instead of the package's launch activity. */
	public boolean useActivityInfo;
	public final QueryMode queryMode;

	private AppPreferenceEntry(String name, int labelResId, int iconResId, QueryMode queryMode)
	{
		this.name = name;
		this.key = name;
		this.labelResId = labelResId;
		this.iconResId = iconResId;
		this.queryMode = queryMode;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, Intent intent, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, queryMode);
		this.intent = intent;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, Intent intent, boolean useActivityInfo, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, intent, queryMode);
		this.useActivityInfo = useActivityInfo;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, Intent intent, boolean useActivityInfo, String[][] packageNames, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, intent, useActivityInfo, queryMode);
		this.packageNames = packageNames;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, String[] keywords, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, queryMode);
		this.keywords = keywords;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, String[] keywords, String[][] packageNames, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, keywords, queryMode);
		this.packageNames = packageNames;
	}

	public AppPreferenceEntry(String name, int labelResId, int iconResId, String[][] packageNames, QueryMode queryMode)
	{
		this(name, labelResId, iconResId, queryMode);
		this.packageNames = packageNames;
	}

	/** The quick action of AppLauncher with this name, or null. */
	public static AppPreferenceEntry findByName(String name)
	{
		for (AppPreferenceEntry entry : AppLauncher.quickActions)
		{
			if (entry.name.equals(name))
				return entry;
		}
		return null;
	}
}
