/*
 * Opens or creates the SQLite file favtab.db at schema version 1 for the favorites list. It
 * defines a single table, favtab, with an integer _ID key and text columns title and intent, which
 * FavItem and FavoritesManager read and write.
 */
package com.calrerex.themer.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.calrerex.themer.logging.Logger;

/**
 * Class to handling database open/creation/update
 * 
 */
public class FavDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = FavDatabaseHelper.class.getName();
	private static final int FAVORITES_DATABASE_VERSION = 1;
	private static final String FAVORITES_TABLE_NAME = "favtab";
	private static final String DATABASE_NAME = "favtab.db";
	Context context;

	public FavDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, FAVORITES_DATABASE_VERSION);
		this.context = context;
		Logger.logDebug(TAG, "FavDatabaseHelper: ");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again without failing. Because _ID is declared
		// INTEGER PRIMARY KEY, it holds the rowid that SQLiteDatabase inserts return.
		String s = "CREATE TABLE IF NOT EXISTS " + FAVORITES_TABLE_NAME + " ("

		+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "title TEXT,"
				+ "intent TEXT"
				+ ");";
		db.execSQL(s);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// The table is dropped and rebuilt empty only when newV is not above oldV. A higher newV
		// leaves the table and its rows unchanged.
		if (newV <= oldV) {
			db.execSQL("DROP TABLE IF EXISTS " + FAVORITES_TABLE_NAME);
			onCreate(db);
		}
	}

}
