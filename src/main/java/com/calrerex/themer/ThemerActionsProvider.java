package com.calrerex.themer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * content://com.calrerex.themer.actions/: the launcher's quick actions (AppLauncher.quickActions)
 * as rows of TITLE (the action's name), DISPLAYNAME (its label) and URI (the intent: URI of the
 * ACTION_THEMER_ACTION that opens the app chosen for it), for the hotspot and widget action
 * pickers.
 */
public class ThemerActionsProvider extends ContentProvider
{
	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(new String[] { "TITLE", "DISPLAYNAME", "URI" });
		for (AppPreferenceEntry entry : AppLauncher.quickActions)
		{
			Intent intent = new Intent("com.calrerex.themer.ACTION_THEMER_ACTION");
			intent.setClassName("com.calrerex.themer", "com.calrerex.themer.Launcher");
			intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
			intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", entry.name);
			cursor.addRow(new Object[] { entry.name, getContext().getString(entry.labelResId), intent.toUri(Intent.URI_INTENT_SCHEME) });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("The quick actions are fixed");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("The quick actions are fixed");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("The quick actions are fixed");
	}
}
