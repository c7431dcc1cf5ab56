package com.calrerex.themer;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.net.URISyntaxException;

/**
 * The tag of a home-screen shortcut icon: the intent it starts.
 */
public class ItemTag extends BaseItem
{
	/** itemType of an application shortcut. */
	public static final int ITEM_TYPE_APPLICATION = 0;
	/** itemType of a shortcut made by another app. */
	public static final int ITEM_TYPE_SHORTCUT = 1;

	public Intent intent;

	public ItemTag()
	{
	}

	public ItemTag(Cursor c)
	{
		super(c);
		String uri = c.getString(c.getColumnIndexOrThrow("intent"));
		try
		{
			intent = uri == null ? null : Intent.parseUri(uri, 0);
		}
		catch (URISyntaxException e)
		{
			Log.w("ItemTag", "Bad intent in favorites row " + id + ": " + uri);
		}
	}

	public Intent getIntent()
	{
		return intent;
	}
}
