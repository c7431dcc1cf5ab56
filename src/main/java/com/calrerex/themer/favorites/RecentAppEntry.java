package com.calrerex.themer.favorites;

import android.content.Intent;

import java.net.URISyntaxException;

/**
 * One row of the most-used table: an app the user started, by its title, intent URI and package.
 */
public class RecentAppEntry
{
	private final String title;
	private final String intentUri;
	private final String packageName;

	public RecentAppEntry(String title, String intentUri, String packageName)
	{
		this.title = title;
		this.intentUri = intentUri;
		this.packageName = packageName;
	}

	public String getTitle()
	{
		return title;
	}

	public String getLabel()
	{
		return title;
	}

	public String getIntentUri()
	{
		return intentUri;
	}

	/** The stored URI as an Intent; null when it does not parse. */
	public Intent getIntent()
	{
		try
		{
			return Intent.parseUri(intentUri, 0);
		}
		catch (URISyntaxException e)
		{
			return null;
		}
	}

	public String getPackageName()
	{
		return packageName;
	}
}
