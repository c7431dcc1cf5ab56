package com.calrerex.themer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.provider.Settings;

/**
 * The launcher database: the favorites table holds every item of the home screen. A new database is
 * filled with the default layout: the hotseat apps and a settings shortcut on the default page.
 */
class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "launcher.db";
	private static final int DATABASE_VERSION = 1;

	private long maxId = -1;

	DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		maxId = 0;
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
				+ " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
				+ " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
				+ " isShortcut INTEGER, iconType INTEGER, iconPackage TEXT, iconResource TEXT,"
				+ " icon BLOB, uri TEXT, displayMode INTEGER, iconSettings TEXT)");
		loadDefaultLayout(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/** The largest _id in use; new rows take the next one. */
	long getMaxId()
	{
		if (maxId < 0)
		{
			Cursor c = getReadableDatabase().rawQuery("SELECT MAX(_id) FROM favorites", null);
			maxId = c.moveToNext() ? c.getLong(0) : 0;
			c.close();
		}
		return maxId;
	}

	long generateNewId()
	{
		maxId = getMaxId() + 1;
		return maxId;
	}

	private void loadDefaultLayout(SQLiteDatabase db)
	{
		// The hotseat: phone, messages, browser and camera.
		addApp(db, "Phone", new Intent(Intent.ACTION_DIAL), BaseItem.CONTAINER_HOTSEAT, 0, 0, 0);
		addApp(db, "Messages", Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING),
				BaseItem.CONTAINER_HOTSEAT, 1, 1, 0);
		addApp(db, "Browser", Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER),
				BaseItem.CONTAINER_HOTSEAT, 3, 3, 0);
		addApp(db, "Camera", new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), BaseItem.CONTAINER_HOTSEAT, 4, 4, 0);
		// The default page (the second of three, see HomescreenPreferences.getDefaultHomeScreen).
		addApp(db, "Settings", new Intent(Settings.ACTION_SETTINGS), BaseItem.CONTAINER_DESKTOP, 1, 0, 3);
		addApp(db, "Gallery", Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY),
				BaseItem.CONTAINER_DESKTOP, 1, 1, 3);
	}

	private void addApp(SQLiteDatabase db, String title, Intent intent, long container, int screen, int cellX, int cellY)
	{
		ContentValues values = new ContentValues();
		ItemTag item = new ItemTag();
		item.itemType = ItemTag.ITEM_TYPE_APPLICATION;
		item.title = title;
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		item.writeTo(values);
		values.put("intent", intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(0));
		values.put("_id", generateNewId());
		LauncherProvider.insertRow(this, db, "favorites", null, values);
	}
}
