package com.calrerex.themer;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Splits a LauncherProvider URI into its table and row selection: content://.../favorites names the
 * table, content://.../favorites/7 the row with _id 7 (a row URI takes no further selection).
 */
class ParsedUri
{
	final String table;
	final String selection;
	final String[] selectionArgs;

	ParsedUri(Uri uri, String where, String[] args)
	{
		if (uri.getPathSegments().size() == 1)
		{
			table = uri.getPathSegments().get(0);
			selection = where;
			selectionArgs = args;
		}
		else if (uri.getPathSegments().size() != 2)
		{
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		else if (!TextUtils.isEmpty(where))
		{
			throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
		}
		else
		{
			table = uri.getPathSegments().get(0);
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
	}

	ParsedUri(Uri uri)
	{
		if (uri.getPathSegments().size() != 1)
			throw new IllegalArgumentException("Invalid URI: " + uri);
		table = uri.getPathSegments().get(0);
		selection = null;
		selectionArgs = null;
	}
}
