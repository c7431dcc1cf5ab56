/*
 * Reads rows from the content provider at FavoritesUri.contentUri. loadWidgetInfo picks the row
 * whose appWidgetId matches and copies its placement columns into a LauncherWidgetInfo, while
 * loadIcons walks every row and decodes each stored icon blob into a bitmap. Both close their
 * cursor in a finally block through closeCursor. Any exception is logged at debug level, and the
 * caller then gets null or the bitmaps decoded so far.
 */
package com.calrerex.themer.favorites;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.LauncherWidgetInfo;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;

public class DbUtils {

	/**
	 * Uses only the first matching row. Returns null when no row matches, and also when any step
	 * throws, for example when getColumnIndexOrThrow finds no such column. Title and intent are
	 * passed as empty strings.
	 */
	public static LauncherWidgetInfo loadWidgetInfo(Context context, int id) {
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			// The int becomes the single selection argument for the "appWidgetId=?" placeholder,
			// so id 42 is sent as "42".
			String[] args = { "" + id };
			cursor = contentResolver.query(FavoritesUri.contentUri, null, "appWidgetId=?", args, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int colContainer = cursor.getColumnIndexOrThrow("container");
				int ccellX = cursor.getColumnIndexOrThrow("cellX");
				int ccellY = cursor.getColumnIndexOrThrow("cellY");
				int cspanX = cursor.getColumnIndexOrThrow("spanX");
				int cspanY = cursor.getColumnIndexOrThrow("spanY");
				int cscreen = cursor.getColumnIndexOrThrow("screen");

				int screen = cursor.getInt(cscreen);
				int x = cursor.getInt(ccellX);
				int y = cursor.getInt(ccellY);

				int spanX = cursor.getInt(cspanX);
				int spanY = cursor.getInt(cspanY);

				int container = cursor.getInt(colContainer);
				return new LauncherWidgetInfo(id, screen, x, y, spanX, spanY, container, "", "");
			}
			// Returning inside the try still runs the finally block, so the cursor is closed on
			// this path too.
			return null;
		} catch (Exception e) {
			Logger.logDebug("DBOps", "" + e.getMessage());
		} finally {
			closeCursor(cursor);
		}
		return null;

	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Returns a raw list of what BitmapFactory.decodeByteArray produced for each row with a
	 * non-empty icon blob. Rows with a null or zero-length blob are skipped.
	 */
	public static ArrayList loadIcons(Context context) {
		ArrayList bitmaps = new ArrayList();
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			String[] args = { "1" };
			// No selection is given, so every row of the provider is visited.
			cursor = contentResolver.query(FavoritesUri.contentUri, null,  null , null, null);
			while (cursor.moveToNext()) {
				byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
				if (icon != null && icon.length > 0) {
					bitmaps.add(BitmapFactory.decodeByteArray(icon, 0, icon.length));
				}
			}
		} catch (Exception e) {

			Logger.logDebug("DBOps", "" + e.getMessage());
		} finally {
			closeCursor(cursor);
		}
		return bitmaps;
	}
}
