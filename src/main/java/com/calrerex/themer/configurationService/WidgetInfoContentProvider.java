/*
 * Answers a query for one widget id with a single-row cursor: the home screen cell size in pixels
 * and the number of cells the widget spans. The span comes from the widget's spanX and spanY in
 * the favorites table. The cell size is the screen dimension minus both margins, divided by the
 * cell count. Insert, delete and update all throw, so the provider is read only.
 */
package com.calrerex.themer.configurationService;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.preferences.HomescreenPreferences;

/**
 * content://com.calrerex.themer.widgetinfo/<widget id>: the home screen cell size (pixels) and the
 * cells (columns, rows) that the widget takes, so a widget can size its content to its place.
 * No row when the widget is not on the home screen.
 */
public class WidgetInfoContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI's last path segment is matched against appWidgetId; a null cursor from the
		// resolver gives a null result.
		Cursor item = getContext().getContentResolver().query(FavoritesUri.contentUri, new String[] { "spanX", "spanY" },
				"appWidgetId=?", new String[] { uri.getLastPathSegment() }, null);
		if (item == null)
			return null;
		try {
			// A widget with no favorites row gives null instead of an empty cursor; only the first
			// matching row is read.
			if (!item.moveToFirst())
				return null;
			int[] screen = DensityUtils.getDimensions();
			// Integer division drops the remainder: a 1080-pixel width with a margin of 20 and 4
			// columns gives (1080 - 40) / 4 = 260.
			int cellWidth = (screen[0] - 2 * HomescreenPreferences.getMarginX(getContext())) / HomescreenPreferences.getCellCountX(getContext());
			int cellHeight = (screen[1] - 2 * HomescreenPreferences.getMarginY(getContext())) / HomescreenPreferences.getCellCountY(getContext());
			MatrixCursor info = new MatrixCursor(new String[] { "CELL_WIDTH", "CELL_HEIGHT", "NUM_ROWS", "NUM_COLS" });
			// The projection puts spanX at index 0 and spanY at index 1, so NUM_ROWS takes spanY
			// and NUM_COLS takes spanX.
			info.addRow(new Object[] { cellWidth, cellHeight, item.getInt(1), item.getInt(0) });
			return info;
		} finally {
			// Closes the favorites cursor on every path, including the null return; the returned
			// MatrixCursor is a separate object.
			item.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/widgetinfo";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("widget info is read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("widget info is read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("widget info is read only");
	}
}
