/*
 * Builds content URIs for the favorites table, with the notify query parameter set to true or
 * false; item URIs append the numeric id to the path.
 */
package com.calrerex.themer;

import android.net.Uri;

public final class FavoritesUri implements FavoritesColumns
{

	public static final Uri contentUri = Uri
			.parse("content://com.calrerex.themer.settings/favorites?notify=true");

	static final Uri contentUriNoNotify = Uri
			.parse("content://com.calrerex.themer.settings/favorites?notify=false");

	public static Uri buildItemUri(long favoriteId, boolean notify)
	{
		return Uri.parse("content://com.calrerex.themer.settings/favorites/"
				+ favoriteId + "?notify=" + notify);
	}

}
