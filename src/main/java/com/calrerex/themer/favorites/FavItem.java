/*
 * Holds one favtab row in memory: its id, title and intent string. An item is built either from a
 * title and intent, or from a cursor row. fillContentValues turns it back into column values for
 * an insert.
 */
package com.calrerex.themer.favorites;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

public class FavItem {
	/**
	 * The value -1 marks an item that has not been stored yet. FavoritesManager.add replaces it
	 * with the rowid it gets back.
	 */
	private long id = -1;
	private String title;
	private String intent;

	public FavItem(String title, String intent) {
		this.title = title;
		this.intent = intent;
	}

	/**
	 * The cursor must already sit on a row that has _ID, title and intent columns, or
	 * getColumnIndexOrThrow throws IllegalArgumentException.
	 */
	public FavItem(Cursor cursor) {
		int cId = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		int cIntent = cursor.getColumnIndexOrThrow("intent");
		int cTitle = cursor.getColumnIndexOrThrow("title");
		this.id = cursor.getLong(cId);
		this.title = cursor.getString(cTitle);
		this.intent = cursor.getString(cIntent);
	}

	public void fillContentValues(ContentValues values) {
		// With id -1, no _ID is put, so SQLite assigns one. An id of 7 would be written as _ID 7.
		if (id >= 0)
			values.put(BaseColumns._ID, id);

		values.put("title", getTitle());
		values.put("intent", getIntent());
	}

	public String getTitle() {
		return title;
	}

	public String getIntent() {
		return intent;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
